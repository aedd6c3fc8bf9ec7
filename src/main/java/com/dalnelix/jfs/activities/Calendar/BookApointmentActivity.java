/*
 * Lets the user pick a date and a time and type a note for one lead, then writes them into that
 * lead's stored prospect JSON and starts a sync. onCreate reads the position code from preferences
 * and the lead id and status from the intent, loads the prospect JSON, and wires the views. The
 * two pickers and the text field fill three views, and a watcher added in onResume enables the add
 * button only when all three hold text. Tapping add runs validateInputs, which copies the view
 * texts into the date, time and comment fields, and only then saveLead, which reads those fields.
 */
package com.dalnelix.jfs.activities.Calendar;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.fragments.DatePickerFragment;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.sync.SyncApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class BookApointmentActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {

    /**
     * Set to this activity in onCreate; used for toasts, the sync client, drawables and the time
     * picker.
     */
    private Context context;
    /**
     * Position code from shared preferences; it scopes both the prospect lookup and the update.
     */
    String positionCode="";
    private Button addButton;
    private TextView selectDate;
    private TextView selectTime;
    private EditText etEvent;
    /**
     * Month from the last date picked, zero-based as the picker reports it (0 is January).
     */
    private int selectedMonth;
    /**
     * Filled by validateInputs from the date view, in yyyy-MM-dd form when it came from the
     * picker.
     */
    private String date = "";
    private LeadDatabaseHelper dbHelper;
    /**
     * Parsed prospect JSON of the lead; stays null if loading failed, and then saving does
     * nothing.
     */
    private JSONObject prospectInfo;
    private String leadId="";
    private String leadStatus="";
    private String time = "";
    private String comment="";

    /**
     * Joins date and time with a space, so a picked time of 9:05 gives "<date> 9:05". Stores that
     * and the note under two keys of the prospect JSON, then writes the row back through the
     * database helper. validateInputs must run first, since this reads the fields it fills.
     */
    private void saveLead() {
        try{
            String meetingDateTime = date + " " + time;
            if(prospectInfo != null){
                prospectInfo.put("x_preferred_meeting_time", meetingDateTime);
                prospectInfo.put("x_remarks", comment);
                // Disabled before the update so a second tap cannot save and sync again while this
                // call runs.
                addButton.setEnabled(false);
                boolean result = dbHelper.updateLeadProspect(prospectInfo, positionCode, leadId, leadStatus);
                // The toast reflects the database result, but the sync and finish below run either
                // way.
                AppUtils.showToast(context, result?"Lead Updated Successfully":"Lead Not Updated Successfully");
                SyncApi srApi = new SyncApi(context);
                ArrayList<SyncGroupBO> syncGroups = new ArrayList<>();
                // The outbound group is added before the inbound one, and both are handed to
                // runSyncGroups in that list order.
                syncGroups.add(srApi.findSyncGroup("Outbound Process"));
                syncGroups.add(srApi.findSyncGroup("Inbound Process"));
                srApi.runSyncGroups(syncGroups, true);
                // Closes the screen once the sync is started; an exception above skips this and
                // leaves the screen open.
                finish();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Each extra is null if the intent lacks it, which replaces the empty-string default.
     */
    private void readIntentExtras() {
        leadId = getIntent().getStringExtra("LEAD_ID");
        leadStatus = getIntent().getStringExtra("STATUS");
    }

    /**
     * The helper returns a row JSON whose "prospect_info" field is itself a JSON string, so it is
     * parsed a second time here. Needs leadId and positionCode set first; a missing field or bad
     * JSON is caught and leaves prospectInfo null.
     */
    private void loadProspect() {
        try{
            JSONObject prospectSnippet = dbHelper.getProspectInfo(leadId, positionCode);
            if (prospectSnippet != null) {
                String prospect = prospectSnippet.getString("prospect_info");
                prospectInfo = new JSONObject(prospect);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void bindViews() {
        addButton = findViewById(R.id.btn_add);
        selectDate = findViewById(R.id.tv_selectDate);
        selectTime = findViewById(R.id.tv_selectTime);
        etEvent =  findViewById(R.id.et_event);
    }

    private void setClickListeners() {
        selectDate.setOnClickListener(this);
        selectTime.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * Passes today's year, month and day and the current time in millis (as "minDate") to the
     * picker fragment. When a date is chosen, the same Calendar is reset to it and shown as
     * yyyy-MM-dd, so month index 0 and day 5 end in "-01-05".
     */
    private void showDatePicker() {
        final DatePickerFragment fragment = new DatePickerFragment();
        final Calendar calendar = Calendar.getInstance();
        Bundle args = new Bundle();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        args.putLong("minDate", calendar.getTimeInMillis());
        fragment.setArguments(args);
        fragment.setDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                selectedMonth = monthOfYear;
                calendar.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                selectDate.setText(simpleDateFormat.format(calendar.getTime()));
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    /**
     * Opens a 24-hour time picker preset to the current hour and minute.
     */
    private void showTimePicker() {
        Calendar mCurrentTime = Calendar.getInstance();
        final int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
        final int minute = mCurrentTime.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Pads a single-digit minute with a zero, so 9 and 5 show as "9:05"; the hour is
                // not padded, and 14 and 30 show as "14:30".
                if(String.valueOf(selectedMinute).length() == 1)
                    selectTime.setText( selectedHour + ":0" + selectedMinute);
                else
                    selectTime.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }


    @Override
    public void onClick(View v) {
        // The date and time views open pickers; the add button saves only after validation passes.
        switch (v.getId()){
            case R.id.tv_selectDate:
                showDatePicker();
                break;
            case R.id.tv_selectTime:
                showTimePicker();
                break;
            case R.id.btn_add:
                if(validateInputs())
                    saveLead(); 
                break;
        }
    }

    /**
     * Enabled only when date, time and note each have at least one character; the background
     * drawable is swapped to match the enabled state.
     */
    private void updateAddButton() {
        this.addButton.setEnabled(this.selectDate.getText().length() > 0 && this.selectTime.getText().length() > 0 && this.etEvent.getText().length() > 0);
        if (this.addButton.isEnabled()) {
            this.addButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.background));
        } else {
            this.addButton.setBackground(ContextCompat.getDrawable( this.context, R.drawable.button_disable_bg));
        }
    }

    private boolean validateInputs() {
        // Copies the view texts into the fields saveLead reads; the time is not trimmed, unlike
        // the other two.
        this.date = selectDate.getText().toString().trim();
        this.time = selectTime.getText().toString();
        this.comment = etEvent.getText().toString().trim();
        // Checks stop at the first empty value, so only one error mark is set per tap.
        if(TextUtils.isEmpty(date)) {
            selectDate.setError("Please select a Date To Proceed");
            return false;
        }if(TextUtils.isEmpty(time)) {
            selectTime.setError("Please Select a time to Proceed");
            return false;
        }
        if(TextUtils.isEmpty(comment)) {
            etEvent.setError("Please enter at least Some event to Proceed");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_apointment);
        context = BookApointmentActivity.this;
        // Shared helper from getInstance, used for both the load and the update.
        dbHelper = LeadDatabaseHelper.getInstance(this);
        AppUtils.enableHomeUp(this.context);
        this.positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
        // Extras and the preference must be read before loadProspect, which queries by lead id and
        // position code.
        readIntentExtras();
        loadProspect();
        // Views must be bound before setClickListeners and before onResume attaches watchers to
        // them.
        bindViews();
        setClickListeners();
        // Keeps the date view from taking focus; its text is set only through the picker.
        selectDate.setFocusable(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home arrow acts as back.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One watcher serves all three views, so any text change re-checks whether the add button
        // may be enabled.
        TextWatcher booktextWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                BookApointmentActivity.this.updateAddButton();
            }
        };
        this.selectTime.addTextChangedListener(booktextWatcher);
        this.selectDate.addTextChangedListener(booktextWatcher);
        this.etEvent.addTextChangedListener(booktextWatcher);
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    } 

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Requires more than one character in each view (trimmed for date and time), a stricter
        // test than updateAddButton; the background is set only when enabling.
        if (selectTime.getText().toString().trim().length() > 1 && selectDate.getText().toString().trim().length() > 1 && etEvent.getText().toString().length() > 1) {
            addButton.setEnabled(true);
            addButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.background));
        } else {
            addButton.setEnabled(false);
        }
    }
}
