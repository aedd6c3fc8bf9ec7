/*
 * Recycler adapter that shows one card per calendar event with the lead's name, mobile, id, lrn
 * value and the event's date and time, plus SMS, call and map actions for that lead. Tapping SMS
 * or call stores the lead's number in selectedMobile, then checks the runtime permission; if it is
 * missing, the request goes out through the hosting activity and the action waits. After a grant,
 * the activity calls notifyPermissionGranted, which repeats the action for the stored number. The
 * directions button turns the lead's address JSON into a map search, and tapping a card shows its
 * remark in a toast.
 */
package com.dalnelix.jfs.activities.Calendar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.callbacks.ApiCallback;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.utilities.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {

    /**
     * Must be an Activity whenever a permission is requested, because the check methods cast it to
     * start the request.
     */
    private Context context;
    /**
     * Shown in list order and held by reference as passed to the constructor.
     */
    ArrayList<CalendarEvent> events;
    private ApiCallback listener;
    /**
     * Number from the last row whose SMS or call button was tapped; notifyPermissionGranted reads
     * it again after a grant.
     */
    private String selectedMobile = "";
    /**
     * Last address string built for the map search.
     */
    private String mapAddress = "";

    public BookingAdapter(Context ctx, ArrayList<CalendarEvent> events, ApiCallback listener) {
        context = ctx;
        this.events = events;
        this.listener = listener;
    }

    /**
     * Expects a JSON string with door number, street, landmark, city and state keys, joined with
     * spaces in that order. A missing key throws JSONException, and a missing maps app makes
     * startActivity throw; both are caught and printed, so nothing opens. A null address only
     * shows a toast.
     */
    private void openMaps(String address) {
        try{
            if(address != null){
                JSONObject addressSnippet = new JSONObject(address);
                mapAddress = addressSnippet.getString("x_doorno") + " " +
                        addressSnippet.getString("x_streetname") + " " +
                        addressSnippet.getString("x_landmark") + " " + addressSnippet.getString("x_city")
                        + " " + addressSnippet.getString("x_state");
                // Removes the literal text "null" that a JSON null yields, so "12 MG Road null
                // Pune MH" becomes "12 MG Road  Pune MH". Inner double spaces stay, and only the
                // ends are trimmed.
                if(mapAddress.contains("null")){
                    mapAddress = mapAddress.replace("null", "");
                }
                // geo:0,0 with a q parameter asks the map app to search for the encoded address
                // rather than open a fixed point.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(mapAddress.trim()));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Restricts the intent to the Google Maps app.
                mapIntent.setPackage("com.google.android.apps.maps");
                // Lets the adapter start it from any context it is given.
                mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mapIntent);
            }else{
                AppUtils.showToast(context, "Address is not there");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and up, returns true only if SEND_SMS is already granted; otherwise it starts a
     * request with code 1002 and returns false, and the answer arrives in the activity's
     * onRequestPermissionsResult. Below API 23 it returns true.
     */
    private boolean checkSmsPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(android.Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.SEND_SMS}, 1002);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     * The NEW_TASK flag lets it start from any context.
     */
    private void dialNumber(String number) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + number));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }

    /**
     * Opens the messaging app with the number as recipient and an empty body; it sends nothing
     * itself.
     */
    private void sendSms(String number) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("address", number);
        intent.putExtra("sms_body", "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same pattern as checkSmsPermission, for CALL_PHONE with request code 1001.
     */
    public boolean checkCallPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");

                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1001);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }

    }

    @Override
    public void onBindViewHolder(BookingViewHolder holder, final int position) {
        // The event and lead are final so each listener below acts on the row bound at this
        // position.
        final CalendarEvent event = events.get(position);
        final Bean_Lead lead = event.getLead();
        holder.nameView.setText(event.getLead().getName());
        holder.mobileView.setText(event.getLead().getMobile());
        holder.idView.setText(event.getLead().getLead_id());
        holder.lrnView.setText(event.getLead().getLrn());
        String dateTime = event.getDate() + " " + event.getTime();
        holder.dateTimeView.setText(dateTime);
        holder.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null mobile does nothing and an empty one shows a toast. The number is stored
                // before the permission check so the action can resume after a grant.
                if (lead.getMobile() != null) {
                    selectedMobile = lead.getMobile();
                    if (!selectedMobile.isEmpty()) {
                        try{
                            // When this returns false, a request is pending and sending is left to
                            // notifyPermissionGranted.
                            if (checkSmsPermission()) {
                                sendSms(selectedMobile);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        AppUtils.showToast(context, "There is no mobile number to send sms");
                    }
                }
            }
        });
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lead.getMobile() != null) {
                    selectedMobile = lead.getMobile();
                    if (!selectedMobile.isEmpty()) {
                        try{
                            // When this returns false, dialling resumes through
                            // notifyPermissionGranted after a grant.
                            if (checkCallPermission()) {
                                dialNumber(selectedMobile);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        AppUtils.showToast(context, "There is no mobile number");

                    }
                }
            }
        });
        holder.directionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMaps(lead.getAddress());

            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty remark is shown, prefixed by the event date.
                if (event.getRemark() != null && !event.getRemark().isEmpty()) {
                    com.dalnelix.jfs.utilities.AppUtils.showToast(context,event.getDate() + "   :   " + event.getRemark());
                }
            }
        });
    }

    @NonNull
    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View listRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_row, parent, false);
        return new BookingViewHolder(listRow);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }


    public class BookingViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView messageButton;
        private ImageView callButton;
        private ImageView directionsButton;
        private TextView mobileView;
        private TextView idView;
        private TextView lrnView;
        private TextView dateTimeView;
        private CardView cardView;


        public BookingViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_leadName);
            mobileView = itemView.findViewById(R.id.tv_leadmobile);
            idView = itemView.findViewById(R.id.tv_leadId);
            lrnView = itemView.findViewById(R.id.tv_lrn);
            dateTimeView = itemView.findViewById(R.id.tv_dateandTime);
            cardView = itemView.findViewById(R.id.card_booking);
            callButton = itemView.findViewById(R.id.img_bookcall);
            messageButton = itemView.findViewById(R.id.img_bookmessage);
            directionsButton = itemView.findViewById(R.id.img_drivingDirections);

        }
    }

    /**
     * Called by the activity after a grant. The type is lower-cased, so "Call" and "SMS" match
     * too; any other value, or an empty selectedMobile, does nothing.
     */
    public void notifyPermissionGranted(String permissionType) {
        switch (permissionType.toLowerCase()) {
            case "call":
                if (!selectedMobile.isEmpty()) {
                    dialNumber(selectedMobile);
                }
                break;
            case "sms":
                if (!selectedMobile.isEmpty()) {
                    sendSms(selectedMobile);
                }

        }
    }

}
