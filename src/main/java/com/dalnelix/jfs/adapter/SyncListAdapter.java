/*
 * Lists data groups from string maps, and a tap on a group starts a sync for it. getView builds
 * each row from the map's "is_available_on_ui", "group_display_name" and "group_id" values. The
 * click handler checks the network and calls syncData. syncData shows a progress dialog and asks
 * LanroliaSessionService to sync that group, then reports success with a toast or failure with a
 * session-timeout dialog.
 */
package com.dalnelix.jfs.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.create_lead.createLeadv2.CreateLeadActivity;
import com.dalnelix.jfs.callbacks.ResponseCallback;
import com.dalnelix.jfs.session.LanroliaSessionService;
import com.dalnelix.jfs.utilities.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SyncListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    private ArrayList<HashMap<String,String>> items;

    public SyncListAdapter(Context context, ArrayList<HashMap<String,String>> list)
    {
        items=list;
        this.context=context;

        // The inflater comes from the system service of the constructor's context and is reused
        // for every row.
        inflater=(LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
         }


    /**
     * Shows a cancellable progress dialog, then asks LanroliaSessionService to sync the group.
     * groupDisplayName is used only in the success toast.
     */
    public void syncData(final Context context, String entityGroupId, final String groupDisplayName) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please hold on while we get fresh data for you. It will not take long.");
        progressDialog.setCancelable(true);
        progressDialog.show();

        LanroliaSessionService lanroliaService = new LanroliaSessionService(context);
        lanroliaService.syncData(context, entityGroupId, new ResponseCallback() {
            @Override
            public void onFailure(Object errorObject) {
                // If the user has already cancelled the dialog, a failure is ignored and no
                // timeout dialog appears.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                    AppUtils.showSessionTimeoutDialog(context);
                }
            }

            @Override
            public void onSuccess(Object jsonObject) {
                // On success the dialog is dismissed and the toast shown even if the user
                // cancelled earlier.
                progressDialog.dismiss();
                AppUtils.showToast(context, groupDisplayName + " syncing has been completed.");
            }
        });
    }

    @Override
    public int getCount()
    {
        return items.size();
    }
    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated on each call, so the holder set as the tag is never reused.
        convertView = inflater.inflate(R.layout.row_sync_list,parent, false);
         SyncViewHolder holder= new SyncViewHolder();
         convertView.setTag(holder);

         holder.nameText=convertView.findViewById(R.id.tv_sync_data);
         holder.reloadIcon=convertView.findViewById(R.id.img_reload);

         holder.dataLayout=convertView.findViewById(R.id.ll_sync_data);
         holder.cardView=convertView.findViewById(R.id.card_view);

        // Each map must contain "is_available_on_ui", otherwise equalsIgnoreCase on a null value
        // throws. A value other than "true" in any casing hides the data layout.
        if(items.get(position).get("is_available_on_ui").equalsIgnoreCase("true")) {

            holder.nameText.setText(items.get(position).get("group_display_name"));
        }else
        {
            holder.dataLayout.setVisibility(View.GONE);
        }


        // The name is set again for every row, including hidden ones, so the text is filled
        // whichever branch ran above.
        holder.nameText.setText(items.get(position).get("group_display_name"));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group id and name are read at click time from the current list, using the
                // position captured when the row was built.
                String groupId = items.get(position).get("group_id");
                String groupName= items.get(position).get("group_display_name");
                try {
                    // Only the outbound and inbound process groups leave
                    // CreateLeadActivity.saveSucceeded unchanged. Every other group resets it to
                    // false before syncing.
                    if ("Outbound Process".equalsIgnoreCase(groupId) || "Inbound process".equalsIgnoreCase(groupId)) {
                        // Do Nothing
                    } else {
                        CreateLeadActivity.saveSucceeded = false;
                    }

                    // Without a network the sync is never started and a no-internet message is
                    // shown instead.
                    if (AppUtils.isNetworkAvailable(context)) {

                        syncData(context, groupId,groupName);
                    } else {
                        AppUtils.showMessageDialog(context, context.getResources().getString(R.string.no_internet));
                    }

                } catch (Exception ex) {
                    // Any exception from the click is only printed, so a failed tap leaves no
                    // dialog open.
                    ex.printStackTrace();
                }
            }
        });
          return convertView;
    }

    static class  SyncViewHolder
    {
        TextView nameText;
        ImageView reloadIcon;
        CardView cardView;
        LinearLayout dataLayout;
    }
}
