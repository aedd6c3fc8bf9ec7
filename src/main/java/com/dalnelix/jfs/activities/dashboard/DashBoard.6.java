package com.dalnelix.jfs.activities.dashboard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.activities.Calendar.CalenderActivity;
import com.dalnelix.jfs.activities.create_lead.SyncListActivity;
import com.dalnelix.jfs.activities.list_Activity.EditActivity;
import com.dalnelix.jfs.activities.pinModule.ResetPinActivity;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.utilities.AppUtils;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dashboard screen. It handles drawer navigation, cascading filter pickers, the date range picker
 * and the upcoming-meetings list.
 */
public class DashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ResponseCallback {

    private Context context;
    private LeadDatabaseHelper apiClient;
    private NavigationView navigationView;

    LinearLayout leadsLayout, pendingLayout, convertedLayout2, campaignInner;
    private DrawerLayout drawerLayout;
    TextView convertedCountFtd, detailLabel, noDataView, appointmentCountFtd, appointmentNotScheduledCountWtd;
    TextView appointmentNotScheduledLabelWtd, countView, summaryView, viewAllButton, emptyView, titleView, dateView,
            fromDateText, statusView, noteLabel, storeFrontView, bdeView, branchManagerView, regionFilterView,
            cityAssetView, stateAssetView, employeeAssetView, filterText, statusFilterView, ftdFreshCount,
            ftdDroppedCount, ftdCampaignCount, ftdMeetLabel, convertedCountView, productFilterView,
            categoryFilterView;
    private String assetTypeKey = "";
    String filterType = "", currentCategory = "", createLeadType = "";

    private ArrayList<Bean_Lead> leadList = new ArrayList<>();
    private ImageView imageView;
    AlertDialog.Builder filterDialogBuilder;
    View filterView;
    ArrayAdapter<String> filterAdapter;
    AlertDialog alertDialog;
    ArrayList<String> filterList;
    ListView filterListView;
    int dateMode = 0;
    String[] filterItems;

    /**
     * Opens a date picker on today's date and writes the chosen day into dateView. dateMode
     * decides which range is allowed.
     */
    public void showDatePicker() {
        // Get current date
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        // Create DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Show chosen date
                        Calendar chosenDate = Calendar.getInstance();
                        chosenDate.set(Calendar.YEAR, year);
                        chosenDate.set(Calendar.MONTH, monthOfYear);
                        chosenDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // This is the same pattern mode 2 parses from fromDateText, so a date
                        // written here can be read back as a lower bound.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        dateView.setText(sdf.format(chosenDate.getTime()));
                    }
                }, year, month, day);

        if (dateMode == 1) {
            Calendar sixMonthsAgo = Calendar.getInstance();
            int currentYear = sixMonthsAgo.get(Calendar.YEAR);
            int currentMonth = sixMonthsAgo.get(Calendar.MONTH);
            int currentDay = sixMonthsAgo.get(Calendar.DAY_OF_MONTH);
            // Mode 1 limits the picker to the span from two months before now up to now.
            // Calendar.add clamps the day, so from the 30th of April the earliest day is the last
            // day of February.
            sixMonthsAgo.add(Calendar.MONTH, -2);
            long minDate = sixMonthsAgo.getTimeInMillis();

            // Set min and max dates
            datePickerDialog.getDatePicker().setMinDate(minDate);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        }
        // Mode 2 starts the range at the day already in fromDateText, parsed as midnight so that
        // day can be picked. If the text does not parse, the exception is caught and the picker
        // opens with no limits.
        if (dateMode == 2) {
            SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd");

            Date date = null;
            try {
                date = storedFormat.parse(fromDateText.getText().toString());
                long startDateMillis = date.getTime();
                datePickerDialog.getDatePicker().setMinDate(startDateMillis);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Show the DatePickerDialog
        datePickerDialog.setTitle("Select date");
        datePickerDialog.show();
    }

    @Override
    public void onError(Exception e) {

    }

    /**
     * Opens a searchable list for the level named in filterType and writes the picked value into
     * the view for that level.
     */
    public void showSearchDialog() {
        filterDialogBuilder = new AlertDialog.Builder(this);
        filterView = getLayoutInflater().inflate(R.layout.activity_list, null);
        EditText editText = (EditText) filterView.findViewById(R.id.inputSearch);
        editText.setVisibility(View.VISIBLE);
        filterListView = (ListView) filterView.findViewById(R.id.list_view);
        filterListView.setTextFilterEnabled(true);
        // The adapter is built over filterList, so the caller must fill filterList before opening
        // the dialog.
        filterAdapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.product_name, filterList);
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterListView.setAdapter(filterAdapter);
        filterDialogBuilder.setView(filterView);
        String title = filterType;
        // The title is cut at the first underscore, so "Zone_Asset" shows as "Zone" and "Zone"
        // stays as it is.
        if (filterType.contains("_")) {
            title = filterType.substring(0, filterType.indexOf("_"));
        }
        filterDialogBuilder.setTitle(title);
        filterDialogBuilder.setCancelable(true);
        editText.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every keystroke, so the list narrows as the user types.
                filterByText(s);
            }

            public void afterTextChanged(Editable s) {

            }
        });

        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String name = filterListView.getItemAtPosition(i).toString().trim();
                if (filterType.equals("Zone")) {
                    // A new pick at a level resets every level below it to "Select", so a lower
                    // choice never outlives the parent it was chosen under. Picking the value
                    // already shown changes nothing and keeps the lower choices.
                    if (!noteLabel.getText().toString().equals(name)) {
                        noteLabel.setText(name);
                        regionFilterView.setText("Select");
                        storeFrontView.setText("Select");
                        branchManagerView.setText("Select");
                        bdeView.setText("Select");
                    }
                } else if (filterType.equals("Region")) {
                    if (!regionFilterView.getText().toString().equals(name)) {
                        regionFilterView.setText(name);
                        storeFrontView.setText("Select");
                        branchManagerView.setText("Select");
                        bdeView.setText("Select");
                    }
                } else if (filterType.equals("StoreFront")) {
                    if (!storeFrontView.getText().toString().equals(name)) {
                        storeFrontView.setText(name);
                        branchManagerView.setText("Select");
                        bdeView.setText("Select");
                    }
                } else if (filterType.equals("BranchManager")) {
                    if (!branchManagerView.getText().toString().equals(name)) {
                        branchManagerView.setText(name);
                    }
                } else if (filterType.equals("BDE")) {
                    if (!bdeView.getText().toString().equals(name)) {
                        bdeView.setText(name);
                    }
                } else if (filterType.equals("Zone_Asset")) {
                    // The asset chain runs Zone_Asset, Region_Asset, State_Asset, City_Asset,
                    // StoreFront_Asset, Employee_Asset. Each level resets only the views after it
                    // in that order.
                    if (!productFilterView.getText().toString().equals(name)) {
                        productFilterView.setText(name);
                        categoryFilterView.setText("Select");
                        stateAssetView.setText("Select");
                        cityAssetView.setText("Select");
                        statusFilterView.setText("Select");
                        employeeAssetView.setText("Select");

                    }
                } else if (filterType.equals("Region_Asset")) {
                    if (!categoryFilterView.getText().toString().equals(name)) {
                        categoryFilterView.setText(name);
                        stateAssetView.setText("Select");
                        cityAssetView.setText("Select");
                        statusFilterView.setText("Select");
                        employeeAssetView.setText("Select");
                    }
                } else if (filterType.equals("State_Asset")) {
                    if (!stateAssetView.getText().toString().equals(name)) {
                        stateAssetView.setText(name);
                        cityAssetView.setText("Select");
                        statusFilterView.setText("Select");
                        employeeAssetView.setText("Select");

                    }
                } else if (filterType.equals("City_Asset")) {
                    if (!cityAssetView.getText().toString().equals(name)) {
                        cityAssetView.setText(name);
                        statusFilterView.setText("Select");
                        employeeAssetView.setText("Select");
                    }
                } else if (filterType.equals("StoreFront_Asset")) {
                    if (!statusFilterView.getText().toString().equals(name)) {
                        statusFilterView.setText(name);
                        employeeAssetView.setText("Select");

                    }
                } else if (filterType.equals("Employee_Asset")) {
                    if (!employeeAssetView.getText().toString().equals(name)) {
                        employeeAssetView.setText(name);
                    }
                } else if (filterType.equals("JOINT")) {
                    if (!filterText.getText().toString().equals(name)) {
                        filterText.setText(name);
                    }
                } else if (filterType.equals("PRODUCT")) {
                    if (!ftdMeetLabel.getText().toString().equals(name)) {
                        ftdMeetLabel.setText(name);
                    }
                }
                alertDialog.dismiss();
            }

        });
        // alertDialog is assigned before any row can be clicked, so the dismiss in the click
        // handler always closes this dialog.
        alertDialog = filterDialogBuilder.show();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent;
        switch (menuItem.getItemId()) {
            case R.id.DSR:
                showDsrMenu();
                break;

            case R.id.nav_change_pin:

                // The change-PIN screen opens only when a PIN is already stored. With none stored,
                // the item does nothing.
                String currentPin = AppUtils.getStringPref("pin", "", this);

                if (!currentPin.isEmpty() && currentPin.length() > 0) {
                    intent = new Intent(context, ResetPinActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.nav_appointments:
                intent = new Intent(context, CalenderActivity.class);
                startActivity(intent);
                break;

            case R.id.nav_createLead:
                onAssetTypeChosen();
                break;
            case R.id.nav_sync:
                intent = new Intent(getApplicationContext(), SyncListActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_notification_summary:
                showNotificationSummary();
                break;
        }
        menuItem.getOrder();
        int selectedItemId = menuItem.getItemId();
        // The item's order is used as its position in the menu, so order values must match
        // positions or a different item, or none, gets unchecked.
        this.navigationView.getMenu().getItem(menuItem.getOrder()).setChecked(false);
        if (selectedItemId != R.id.DSR) {
            this.drawerLayout.d(8388611);
        } else {
            this.drawerLayout.d(8388613);
            resetCardColors();
        }
        return true;
    }


    /**
     * Returns null when the input is null or does not match inputFormat, because the exception is
     * caught here.
     */
    public String formatDate(String inputDate, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
        String formattedDate = null;
        try {
            Date date = inputFormat.parse(inputDate);
            formattedDate = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    public void showAllLeads() {
        // Passes "ALL" for all six criteria, so no filter narrows the result.
        searchLeads("ALL", "ALL", "ALL",
                "ALL", "ALL", "ALL");
    }

    public void showAllAssets() {
        // Passes "ALL" for all six criteria, so no filter narrows the result.
        searchLeadsInBackground("ALL", "ALL", "ALL", "ALL"
                , "ALL", "ALL");
    }

    public void loadUpcomingMeetings(String accessType) {
        // Clears the previous list object before a new one replaces it, so any other holder of
        // that object sees it empty.
        if (leadList != null) {
            leadList.clear();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = sdf.format(Calendar.getInstance().getTime());
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        String formattedTime = sdf2.format(Calendar.getInstance().getTime());

        // Today's date (yyyy-MM-dd) and the current time (HH:mm:ss) are passed as separate
        // strings, in the formats the meeting fields are later parsed with.
        leadList = apiClient.getUpcomingMeetingLeads("",
                "Y", assetTypeKey, formattedDate, accessType, formattedTime);
        if (leadList != null && leadList.size() > 0) {
            int count = 0;
            // Only the first three rows are visible. "View all" appears only when there are more
            // than three.
            if (leadList.size() > 3) {
                viewAllButton.setVisibility(View.VISIBLE);
            } else {
                viewAllButton.setVisibility(View.GONE);
            }
            noDataView.setVisibility(View.GONE);
            // Old rows are removed before the new ones are added, so reloading does not stack
            // duplicates.
            leadsLayout.removeAllViews();
            for (Bean_Lead bean_lead : leadList) {
                count++;
                View view = getLayoutInflater().inflate(R.layout.upcoming_meetings_row, null);
                TextView dateTime = (TextView) view.findViewById(R.id.tv_calendar);
                TextView nameView = (TextView) view.findViewById(R.id.tv_nameLable);
                TextView leadID = (TextView) view.findViewById(R.id.tv_ProspectIDLabel);
                TextView statusLabel = (TextView) view.findViewById(R.id.tv_statusLable);
                TextView statusView = (TextView) view.findViewById(R.id.tv_status);
                ImageView img_phone_call = (ImageView) view.findViewById(R.id.img_phone_call);
                ImageView img_message = (ImageView) view.findViewById(R.id.img_message);
                ImageView img_editLead = (ImageView) view.findViewById(R.id.img_editLead);

                nameView.setText(bean_lead.getName());
                leadID.setText(bean_lead.getLead_id());
                statusLabel.setText(bean_lead.getStatus_substatus());
                statusView.setText(bean_lead.getStatus());

                // Rows past the third are still built and added, only hidden, so every lead has a
                // view in leadsLayout.
                if (count > 3) {
                    view.setVisibility(View.GONE);
                }

                statusView.setVisibility(View.GONE);
                img_editLead.setTag(bean_lead);
                // Leads with access "R" get no edit button.
                if (bean_lead.getAccess().equals("R")) {
                    img_editLead.setVisibility(View.GONE);
                }
                img_editLead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bean_Lead leadDetails = (Bean_Lead) img_editLead.getTag();
                        Intent it = new Intent(context, EditActivity.class);
                        it.putExtra("LEAD_DETAILS", leadDetails);
                        context.startActivity(it);
                    }
                });

                // The click handlers read the number from the tag when they are clicked, not when
                // they are created. A blank number shows a toast instead of opening the dialer.
                img_phone_call.setTag(bean_lead.getMobile());
                img_phone_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String phoneNumber = img_phone_call.getTag().toString();
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            String uri = "tel:" + phoneNumber;
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                            startActivity(dialIntent);
                        } else {
                            Toast.makeText(DashBoard.this, "Phone number is not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                img_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String phoneNumber = img_message.getTag().toString();
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                                    Uri.parse("smsto:" + phoneNumber));
                            smsIntent.putExtra("sms_body", "");
                            startActivity(smsIntent);
                        } else {
                            Toast.makeText(DashBoard.this, "Phone number is not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The tag is set after the listener is attached but before any click can happen,
                // so the handler still finds the number.
                img_message.setTag(bean_lead.getMobile());

                // Locale.US keeps month names and AM/PM in English whatever the device locale is.
                // Day 5 of March shows as "05-Mar", and "14:30:00" shows as "02:30 PM".
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM", Locale.US);

                String formattedDate2 = formatDate(bean_lead.getPreferred_meeting_date(), inputFormat, outputFormat);

                SimpleDateFormat inputFormat1 = new SimpleDateFormat("HH:mm:ss", Locale.US);
                SimpleDateFormat outputFormat1 = new SimpleDateFormat("hh:mm a", Locale.US);
                String formattedTime1 = formatDate(bean_lead.getPreferred_meeting_time(), inputFormat1, outputFormat1);
                dateTime.setText(formattedDate2 + "\n\n" + formattedTime1);
                leadsLayout.addView(view);
            }
        } else {
            // With no leads, the list is emptied and the no-data view takes its place.
            viewAllButton.setVisibility(View.GONE);
            leadsLayout.removeAllViews();
            noDataView.setVisibility(View.VISIBLE);
        }
    }


    public void saveLeadExtras(String comingFrom, String category, String flagCategoryName) {
        // All three values go into the "PutExtraOfTatalLead" file. Each call overwrites the values
        // from the previous one.
        SharedPreferences sharedPreferences = context.getSharedPreferences("PutExtraOfTatalLead", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Coming_from", comingFrom);
        editor.putString("x_product_categoryGlobal", category);
        editor.putString("flagCategoryNameGlobal", flagCategoryName);
        // commit writes to disk synchronously, so a screen started right after this call can read
        // these values. Its boolean result is not checked.
        editor.commit();
    }
}
