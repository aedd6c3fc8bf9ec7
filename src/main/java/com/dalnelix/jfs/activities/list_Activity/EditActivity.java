/*
 * Lets the user edit a stored lead through a form that is built at run time from field definitions
 * in the local database, then saves the edited values back into the lead and starts a sync.
 * onCreate reads the lead from the intent, loads the definitions and list-of-values rows, fills
 * formValues with one key per field, adds the views, and fills them from the lead's four JSON
 * sections. Choosing an option in a select field removes the fields that depended on the old value
 * and adds those that match the new one. formValues, positions, isRebuilding and replacingTag are
 * shared by every add and remove method. Submitting validates, checks age limits, asks for
 * confirmation where needed, then runs saveLead and syncData. A remote flag request decides which
 * submit sub-status options are offered.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.LovSpinnerAdapter;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.fragments.DatePickerFragment;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.pojo.Bean_Webon;
import com.dalnelix.jfs.pojo.EmployeeRef;
import com.dalnelix.jfs.pojo.ProspectInfo;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.google.android.material.textfield.TextInputLayout;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.sync.SyncApi;
import com.lanrolia.platwareclient.utilities.GpsTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the submit button, the selection listener for every generated
 * spinner, and the callback for the remote flag request.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, ResponseCallback {

    /**
     * Holds one child view per shown field, and each child's tag is that field's JSON name. Many
     * methods call getTag().toString() on every child, so each view added here needs a tag.
     */
    private LinearLayout formLayout;
    /**
     * Set by addSpinnerField when a spinner is built for the field whose JSON name equals
     * statusKey.
     */
    Spinner statusSpinner = null;
    private Spinner selectSpinner;
    private TextView dateView, timeView;

    /**
     * Loaded by loadWebonFields and sorted in ascending numeric paramSeq order, which is the order
     * addFields walks.
     */
    private ArrayList<Bean_Webon> fieldDefinitions;
    /**
     * Every list-of-values row from the database. Each select field filters its own options from
     * this list.
     */
    private ArrayList<Bean_Lov> lovList;
    /**
     * Scratch list shared by two methods: loadLovsForProperty clears and refills it, then
     * filterLovsByKeys reads it. Those calls have to stay in that order.
     */
    private ArrayList<Bean_Lov> filteredLovs = new ArrayList<>();
    private Context context;
    private HashMap<String, String> pincodeLookup;


    private LeadDatabaseHelper dataManager;
    private Bean_Lead leadData;
    private ProspectInfo leadDetails;
    /**
     * mainJson comes from the offering section, secondaryJson from the address section,
     * meetingJson from the prospect section and baseJson from the personal section.
     * loadLeadDetails and saveLead both look up each form key in the order main, base, secondary,
     * meeting, so a value is written back to the section it was read from.
     */
    private JSONObject mainJson, secondaryJson, meetingJson, baseJson;
    private Button submitButton;

    String leadId = "";
    private String offeringName = "";
    private String offeringCode = "";
    private String dateOfBirth = "";
    /**
     * Current value of every field, keyed by JSON name. initFormValues creates every key up front,
     * and storeViewValue and setFormValueFromView only update keys that already exist.
     */
    private HashMap<String, String> formValues;
    private String assignStatus = "";
    private String offeringNameValue = "";
    /**
     * Sorted paramSeq numbers of the views inserted so far. A value's index in this list is the
     * index at which its view sits in formLayout.
     */
    ArrayList<Integer> positions = new ArrayList<>();
    /**
     * Copy of formValues taken right after the stored lead is loaded. refreshDependents uses it to
     * put a child's saved value back when its parent is set back to its saved choice.
     */
    private HashMap<String, String> originalValues;
    /**
     * When true, the next change that brings the pincode to full length skips the lookup. Every
     * full-length change resets it to false.
     */
    private boolean suppressPincodeLookup;
    private ArrayList<Bean_Webon> visibleFields;
    /**
     * While true, the add methods replace the child whose tag equals replacingTag instead of
     * inserting a new child by sequence. replacingTag is static, so every instance of this screen
     * shares it.
     */
    private boolean isRebuilding;
    private static String replacingTag = "";
    private String variantCode = "";
    private String latitude = "";
    private String longitude = "";
    private String address = "";
    private ArrayList<EmployeeRef> employeeList;
    private String employeeL2 = "";
    String statusKey = "x_status";
    String taggingKey = "x_preferred_jc_for_tagging";
    Spinner substatusSpinner;
    Bean_Webon lastField;
    Dialog messageDialog;
    private String recSyncStatus = "";
    /**
     * Holds the value the tagging field had when populateFormFields last filled it.
     * validateAndSave compares the current tagging value against it.
     */
    private String originalStatus = "";
    private String leadStatus = "";
    String offeringCategoryKey = "x_offeringcategory";

    Bean_Webon substatusField;

    /**
     * Every option the sub-status spinner was first built with, in insertion order and keyed to
     * itself. refreshSubStatusOptions rebuilds the adapter's list from this full set after earlier
     * filtering has removed entries.
     */
    LinkedHashMap<Bean_Lov, Bean_Lov> substatusOptions = new LinkedHashMap<Bean_Lov, Bean_Lov>();

    ArrayList<Bean_Lov> substatusList;

    /**
     * Replaced by the latest sub-status option list whenever that list is longer than the one
     * stored.
     */
    ArrayList<Bean_Lov> substatusItems = new ArrayList<>();

    LovSpinnerAdapter substatusAdapter = null;
    Spinner substatusDropdown = null;

    String selectedCategory = "";
    String selectedVariant = "";
    String selectedOffering = "";

    GpsTracker locationHelper;

    private final CharSequence gpsMessage = "GPS is not enabled.";

    AlertDialog gpsDialog;

    boolean gpsPromptShown = false;

    /**
     * The raw value last read for a spinner in populateFormFields. The posted selection runnable
     * prints it.
     */
    String selectedValue = "";

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. Its only button opens the
     * system location settings. The dialog is kept in gpsDialog so updateLocation can avoid
     * stacking a second copy while one is showing.
     */
    public void showGpsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS is setting");
        builder.setCancelable(false);
        builder.setMessage(gpsMessage);
        builder.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // On pressing the Settings button it will
                        // launch Settings Options - GPS
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                        // The intent is started before the dialog is cancelled, so the settings
                        // screen opens over this activity. onResume then reads the location again
                        // when the user comes back.
                        startActivity(intent);
                        dialog.cancel();
                    }
                });

        gpsDialog = builder.show();
    }

    /**
     * Holds the tasks started by the most recent requestSubmitFlag call. The list is created again
     * on each request.
     */
    ArrayList<AsyncTask> pendingTasks;
    /**
     * Created and shown by requestSubmitFlag, and dismissed in onResult or straight away when
     * there is no variant. checkConnectionAndSync reads its state to decide whether a new request
     * may start.
     */
    ProgressDialog progressDialog;

    @Override
    public void onClick(View view) {
        // The submit sequence is: copy views into formValues, validate, copy again with resolved
        // codes, run the age checks, save the meeting details, then go through the confirmation
        // chain in validateAndSave.
        switch (view.getId()) {
            case R.id.btn_edit_submit:
                // Runs before validation because validateFields checks spinner fields through
                // formValues rather than through the views.
                storeInputValues();
                if (validateFields()) {
                    // A second pass over the views. This time the offering variant spinner is
                    // turned into its database value code instead of the item's own code.
                    collectFormValues();
                    try {
                        // formatCutoffDate gives today's date moved back 60 years. If that cutoff
                        // is after the date of birth, the person is over 60, so the dialog is
                        // shown and the method returns before anything is saved. For example, a
                        // birth date 61 years ago is earlier than the cutoff, so
                        // date2.after(date1) is true. dateOfBirth has to be in MM-dd-yyyy form to
                        // parse.
                        if (formValues.get(offeringCategoryKey).equalsIgnoreCase("Life Insurance") && !dateOfBirth.equals("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                            String currentDt = formatCutoffDate("MM-dd-yyyy");
                            Date date1 = sdf.parse(dateOfBirth);
                            Date date2 = sdf.parse(currentDt);
                            if (date1 != null && date2 != null) {
                                if (date2.after(date1)) {
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                                    builder.setTitle("Error");
                                    builder.setMessage("Sorry you cannot avail this offering as the age limit exceeds");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                    return;
                                }
                            }
                        } else if (formValues.get(offeringCategoryKey).equalsIgnoreCase("CROSS SELL")) {
                            // For cross-sell leads, only these three offering name codes get the
                            // same 60-year check. Here an empty date of birth makes parse throw,
                            // and the catch below absorbs it so the save goes ahead.
                            if (formValues.get("x_offeringname").equalsIgnoreCase("L084")
                                    || formValues.get("x_offeringname").equalsIgnoreCase("L0112") || formValues.get("x_offeringname").equalsIgnoreCase("L0146")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                                String currentDt = formatCutoffDate("MM-dd-yyyy");
                                Date date1 = sdf.parse(dateOfBirth);
                                Date date2 = sdf.parse(currentDt);
                                if (date1 != null && date2 != null) {
                                    if (date2.after(date1)) {
                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                                        builder.setTitle("Error");
                                        builder.setMessage("Sorry you cannot avail this offering as the age limit exceeds");
                                        builder.setCancelable(false);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // The meeting time is written to the prospect section first. validateAndSave
                    // may then open dialogs, and the full save happens only after they are
                    // answered.
                    saveMeetingDetails();
                    validateAndSave();
                    break;
                }
        }
    }

    /**
     * Picks every definition whose parent param value is not empty, which are the fields shown
     * only for certain parent values. It runs them through addFields, which adds only those whose
     * parent's current value matches. onCreate calls this after loadLeadDetails, so the stored
     * values decide which dependent fields appear.
     */
    private void addVisibleFields() {
        if (fieldDefinitions != null) {
            visibleFields = new ArrayList<>();
            for (int i = 0; i < fieldDefinitions.size(); i++) {
                Bean_Webon webon = fieldDefinitions.get(i);
                if (!webon.getParentParamVal().isEmpty()) {
                    visibleFields.add(webon);
                }
            }
            addFields(visibleFields);
        }
    }

    /**
     * With exactly one option, the list is shown as it is, so that option is selected by default.
     * With zero or several options, a placeholder with an empty value code goes first, marked with
     * "*" when the field is mandatory. The placeholder is inserted into the caller's own list.
     */
    private void addSpinnerField(ArrayList<Bean_Lov> lovList, Spinner dynamicSpinner, Bean_Webon webon) {
        if (dynamicSpinner != null) {
            String tag = webon.getJsonName();
            LovSpinnerAdapter customAdapter = null;
            if (lovList.size() == 1) {
                customAdapter = new LovSpinnerAdapter(context, lovList);
            } else {
                Bean_Lov dummyEntry = new Bean_Lov();
                dummyEntry.setValueCode("");
                if (webon.getMandatory().equalsIgnoreCase("1"))
                    dummyEntry.setValueDesc("Select " + webon.getParamName().trim() + "*");
                else
                    dummyEntry.setValueDesc("Select " + webon.getParamName().trim());
                lovList.add(0, dummyEntry);
                customAdapter = new LovSpinnerAdapter(context, lovList);
            }
            if (tag.equals("x_substatus")) {
                int size = lovList.size();
            }
            dynamicSpinner.setPadding(10, 10, 10, 10);
            dynamicSpinner.setTag(webon.getJsonName());
            dynamicSpinner.setAdapter(customAdapter);
            // Setting the listener after setAdapter still lets the spinner report its first
            // selection. That first report reaches onItemSelected and onLovSelected without any
            // user action.
            dynamicSpinner.setOnItemSelectedListener(this);
            if (tag.equals(statusKey)) {
                statusSpinner = dynamicSpinner;
            }
            // For the sub-status field, the spinner, adapter and list are kept so the submit
            // options can be filtered later. Every option, including the placeholder, is also put
            // into substatusOptions.
            if (tag.equals("x_substatus")) {
                substatusDropdown = dynamicSpinner;
                for (int n = 0; n < lovList.size(); n++) {
                    substatusOptions.put(lovList.get(n), lovList.get(n));
                }
                substatusAdapter = customAdapter;
                substatusSpinner = dynamicSpinner;
                substatusList = lovList;
                lastField = webon;
                if (substatusItems.size() < lovList.size()) {
                    substatusItems = lovList;
                }
            }

            // During a first build, the view goes in at the index given by its sequence number.
            // During a rebuild, it takes the place of the child whose tag matches replacingTag,
            // which keeps that child's position.
            if (!isRebuilding) {
                int pos = getInsertPosition(Integer.parseInt(webon.getParamSeq()));
                formLayout.addView(dynamicSpinner, pos);
            } else {
                for (int i = 0; i < formLayout.getChildCount(); i++) {
                    if (replacingTag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                        formLayout.removeViewAt(i);
                        formLayout.addView(dynamicSpinner, i);
                    }
                }
            }
        }
    }

    private void addFields(ArrayList<Bean_Webon> webonFields) {
        if (webonFields.size() > 0) {
            for (int i = 0; i < webonFields.size(); i++)
                addFieldIfVisible(webonFields.get(i));
        }
    }

    /**
     * The data type is lower-cased before the switch. Any type other than date, time and select,
     * including number, alphanumeric, voterid and datetime, becomes a text input that addTextField
     * specialises.
     */
    private void addFieldByType(String dataType, Bean_Webon webon) {
        switch (dataType.toLowerCase()) {
            case "date":
                addDateField(webon);
                break;
            case "time":
                addTimeField(webon);
                break;
            case "select":
                if (webon.getJsonName().equals("x_substatus")) {
                    substatusField = webon;
                }
                addSelectField(webon);
                break;
            default:
                addTextField(webon, dataType);
                break;
        }
    }

    /**
     * A field with no parent action is always added. A "hide" field is added only when its
     * parent's current value is not empty and, ignoring case, appears inside the field's parent
     * param value. For example, a parent param value of "Meeting Fixed,Call Back" shows the field
     * for a parent value of "call back", and also for "Call". Any other action adds nothing.
     */
    private void addFieldIfVisible(Bean_Webon webon) {
        if (webon != null) {
            String actionType = webon.getParentFormAction();
            String tagValue = webon.getParentParamVal();
            String controlName = webon.getParentControlId();
            String dataType = webon.getDataType();
            if (actionType.equalsIgnoreCase("")) {
                addFieldByType(dataType, webon);
            } else if (actionType.equalsIgnoreCase("hide")) {
                String linkedValue = findValueIgnoreCase(controlName);
                if (TextUtils.isEmpty(linkedValue)) {
                    return;
                }

                if (tagValue == null || !tagValue.toLowerCase().contains(linkedValue.toLowerCase())) {
                    return;
                }

                addFieldByType(dataType, webon);
            }
        }
    }

    /**
     * Wraps an EditText in a TextInputLayout and gives both the field's JSON name as their tag.
     * formLayout holds the outer layout, which is what validation and value reading look for.
     */
    private void addTextField(final Bean_Webon webon, final String dataType) {
        final TextInputLayout tilField = new TextInputLayout(context);
        final EditText textInput = new EditText(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Math.round(AppUtils.dpToPx(50, context))
        );
        params.setMargins(5, 5, 5, 10);
        textInput.setLayoutParams(params);
        textInput.setPadding(10, 10, 10, 10);
        textInput.setTextSize(16f);
        if (webon.getMandatory().equalsIgnoreCase("1")) {
            textInput.setHint(webon.getParamName() + "*");
        } else
            textInput.setHint(webon.getParamName());
        textInput.setSingleLine(true);
        textInput.setHintTextColor(getResources().getColor(R.color.colorPrimary));
        textInput.setTextColor(getResources().getColor(R.color.colorPrimary));
        // A disabled field cannot be focused by touch. Its text is still read into formValues and
        // saved like any other field.
        if (webon.getIsEnabled().equalsIgnoreCase("N")) {
            textInput.setFocusableInTouchMode(false);
        }

        // Slot 0 always holds a length filter, using the definition's max length or 500 when that
        // is empty. Slot 1 is filled only for number, alphanumeric and spclchar2. The other types
        // apply slot 0 alone, because a null slot 1 cannot be passed in the array.
        InputFilter[] filters = new InputFilter[2];
        if (!webon.getMaxLength().isEmpty()) {
            filters[0] = new InputFilter.LengthFilter(Integer.parseInt(webon.getMaxLength()));
        } else {
            filters[0] = new InputFilter.LengthFilter(500);
        }

        switch (dataType.toLowerCase().trim()) {
            case "number":
                textInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                filters[1] = AppUtils.createInputFilter(getString(R.string.number));
                textInput.setFilters(filters);
                break;
            case "alphanumeric":
                textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                filters[1] = AppUtils.createInputFilter(getString(R.string.alphanumeric));
                textInput.setFilters(filters);
                break;

            case "spclchar2":
                textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                filters[1] = AppUtils.createInputFilter(getString(R.string.spclchar2));
                textInput.setFilters(filters);
                break;

            case "voterid":
                textInput.setFilters(new InputFilter[]{filters[0]});
                textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                break;
            default:
                textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                textInput.setFilters(new InputFilter[]{filters[0]});
        }

        textInput.setTag(webon.getJsonName());
        tilField.setTag(webon.getJsonName());

        // The watcher is attached only to fields marked for reload or validate, or that have a
        // reload process id. Inside it, only the x_pincode field does anything.
        if (webon.getFixedValue().equalsIgnoreCase("reload") || webon.getParamAction().equalsIgnoreCase("validate") || !webon.getCgReloadProcessId().isEmpty()) {
            textInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if ("x_pincode".equalsIgnoreCase(webon.getJsonName())) {
                            // With a max length of 6, typing the sixth digit looks up the pincode
                            // using the lead's offering code and enables submit. One to five
                            // digits disable submit and show an error, and an empty field enables
                            // submit again. If the max length is empty, parseInt throws and the
                            // catch below makes the watcher do nothing.
                            if (s.length() == Integer.parseInt(webon.getMaxLength())) {
                                if (!suppressPincodeLookup) {
                                    loadPincodeDetails(s.toString(), offeringCode);
                                    submitButton.setEnabled(true);
                                    submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background));
                                    tilField.setErrorEnabled(false);
                                }
                                suppressPincodeLookup = false;
                            } else if (s.length() > 0 && s.length() < Integer.parseInt(webon.getMaxLength())) {
                                submitButton.setEnabled(false);
                                submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_disable_bg));
                                tilField.setError("Please enter " + webon.getParamName());
                            } else if (s.length() == 0) {
                                submitButton.setEnabled(true);
                                submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background));
                                tilField.setErrorEnabled(false);
                            }
                            // Deleting one character from a full pincode (start is max length
                            // minus one and one character is removed) clears city and state and
                            // resets the tagging spinner to its first item. The old location then
                            // does not stay next to a partial pincode.
                            if (start == Integer.parseInt(webon.getMaxLength()) - 1 && before == 1) {
                                HashMap<String, String> cleared = new HashMap<>();
                                cleared.put("x_city", "");
                                cleared.put("x_state", "");
                                View child = formLayout.findViewWithTag("x_preferred_jc_for_tagging");
                                if (child instanceof Spinner) {
                                    Spinner taggingSpinner = (Spinner) child;
                                    taggingSpinner.setSelection(0);
                                }
                                populateFormFields(cleared);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Enforces a letters-then-digits pattern. Characters one to three must be uppercase
        // letters and every later character must be a digit. Only the last character is checked,
        // and a failing one is removed: "AB1" becomes "AB", while "ABC1" is kept.
        if ("voterid".equalsIgnoreCase(dataType)) {
            textInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // The watcher removes itself before calling setText and adds itself back
                        // afterwards. Otherwise its own edit would call onTextChanged again,
                        // recursively.
                        textInput.removeTextChangedListener(this);
                        if (s.length() > 0) {
                            if (s.length() < 4) {
                                if (s != null && s.length() > 0) {
                                    char lastChar = s.charAt(s.length() - 1);
                                    if (!(Character.isLetter(lastChar) && Character.isUpperCase(lastChar))) {
                                        String result = s.toString().substring(0, s.length() - 1);
                                        textInput.setText(result);
                                        textInput.setSelection(result.length());
                                    }
                                }
                            } else {
                                if (!Character.isDigit(s.charAt(s.length() - 1))) {
                                    String result = s.toString().substring(0, s.length() - 1);
                                    textInput.setText(result);
                                    textInput.setSelection(result.length());
                                }
                            }
                        }
                        textInput.addTextChangedListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        // Touching a datetime field opens a date picker and then a time picker, and writes the
        // result as "yyyy-MM-dd HH:mm:00". Returning true on ACTION_DOWN consumes the touch, so
        // the pickers are the way this field gets a value.
        if ("datetime".equalsIgnoreCase(dataType)) {
            textInput.setHint("Select" + webon.getParamName());
            textInput.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        Calendar mcurrentDate = Calendar.getInstance();
                        final int mYear = mcurrentDate.get(Calendar.YEAR);
                        final int mMonth = mcurrentDate.get(Calendar.MONTH);
                        final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                        final int mHour = mcurrentDate.get(Calendar.HOUR_OF_DAY);
                        final int mMinute = mcurrentDate.get(Calendar.MINUTE);


                        DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                                Calendar cal = Calendar.getInstance();    // gets a calendar using the default time zone and locale.
                                cal.set(Calendar.YEAR, selectedyear);
                                cal.set(Calendar.MONTH, selectedmonth);
                                cal.set(Calendar.DAY_OF_MONTH, selectedday);

                                SimpleDateFormat dateFormatObj = new SimpleDateFormat("yyyy-MM-dd");

                                TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                        String dateFormat = "";
                                        String minute = String.valueOf(selectedMinute);

                                        // Hours and minutes are padded to two digits: hour 7 and
                                        // minute 5 become "07:05:00".
                                        if (selectedHour <= 9) {
                                            dateFormat = "0" + selectedHour;
                                        } else {
                                            dateFormat = String.valueOf(selectedHour);
                                        }

                                        if (selectedMinute == 0) {
                                            minute = "00";
                                        } else if (selectedMinute <= 9) {
                                            minute = "0" + minute;
                                        } else {
                                            minute = String.valueOf(selectedMinute);
                                        }

                                        String time_with_sec = dateFormat + ":" + minute + ":00";

                                        textInput.setText(dateFormatObj.format(cal.getTime()) + " " + time_with_sec);
                                    }
                                }, mHour, mMinute, true);

                                mTimePicker.setTitle("Select Time");
                                mTimePicker.show();

                            }
                        }, mYear, mMonth, mDay);

                        // The minimum date is set one second in the past, so today can still be
                        // picked but earlier days cannot.
                        mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                        mDatePicker.setTitle("Select date");
                        mDatePicker.show();
                        return true;
                    }
                    return false;
                }
            });
        }

        tilField.addView(textInput);

        if (!isRebuilding) {
            int pos = getInsertPosition(Integer.parseInt(webon.getParamSeq()));
            formLayout.addView(tilField, pos);
        } else {
            for (int i = 0; i < formLayout.getChildCount(); i++) {
                if (replacingTag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                    formLayout.removeViewAt(i);
                    formLayout.addView(tilField, i);
                }
            }
        }
    }

    /**
     * Keeps positions sorted and returns the insert index for a sequence number. With positions
     * [10, 30], value 20 is inserted at index 1 and 1 is returned. Value 40 is appended and its
     * index 2 is returned. A value already present, such as 30, returns positions.size() without
     * recording anything, so that view goes to the end. These indexes match formLayout only while
     * every child was inserted through this method.
     */
    private int getInsertPosition(int value) {
        for (int i = 0; i < positions.size(); i++) {
            if (positions.get(i) < value) {
                continue;
            }
            if (positions.get(i) == value) {
                return positions.size();
            }
            positions.add(i, value);
            return i;
        }
        positions.add(value);
        return positions.indexOf(value);
    }


    /**
     * Adds a read-only TextView that opens a date picker when clicked. Its height of 50 is in raw
     * pixels, not converted from dp the way text and select fields are. dateView always points at
     * the most recently built date field.
     */
    private void addDateField(final Bean_Webon webon) {
        try {
            dateView = new TextView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    50
            );
            params.setMargins(5, 5, 5, 10);
            dateView.setLayoutParams(params);
            dateView.setPadding(10, 10, 10, 10);
            dateView.setTextSize(14f);
            dateView.setFocusable(false);
            dateView.setHint(webon.getParamName());
            dateView.setTag(webon.getJsonName());
            dateView.setHintTextColor(getResources().getColor(R.color.colorPrimary));
            dateView.setTextColor(getResources().getColor(R.color.colorPrimary));
            dateView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_bg));
            if (!isRebuilding) {
                int pos = getInsertPosition(Integer.parseInt(webon.getParamSeq()));
                formLayout.addView(dateView, pos);
            } else {
                for (int i = 0; i < formLayout.getChildCount(); i++) {
                    if (replacingTag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                        formLayout.removeViewAt(i);
                        formLayout.addView(dateView, i);
                    }
                }
            }
            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showDatePicker((TextView) v);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the date field, but clicking opens a 24-hour time picker. The time is written without
     * padding, so 9 hours 5 minutes shows as "9:5".
     */
    private void addTimeField(final Bean_Webon webon) {
        try {
            timeView = new TextView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    50
            );
            params.setMargins(5, 5, 5, 10);
            timeView.setLayoutParams(params);
            timeView.setPadding(10, 10, 10, 10);
            timeView.setTextSize(14f);
            timeView.setFocusable(false);
            timeView.setHintTextColor(getResources().getColor(R.color.colorPrimary));
            timeView.setTextColor(getResources().getColor(R.color.colorPrimary));
            timeView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_bg));
            timeView.setTag(webon.getJsonName());
            timeView.setHint(webon.getParamName());
            if (!isRebuilding) {
                int pos = getInsertPosition(Integer.parseInt(webon.getParamSeq()));
                formLayout.addView(timeView, pos);
            } else {
                for (int i = 0; i < formLayout.getChildCount(); i++) {
                    if (replacingTag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                        formLayout.removeViewAt(i);
                        formLayout.addView(timeView, i);
                    }
                }
            }
            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Get Current Time
                    Calendar c = Calendar.getInstance();
                    int mHour = c.get(Calendar.HOUR_OF_DAY);
                    int mMinute = c.get(Calendar.MINUTE);
                    // Launch Time Picker Dialog
                    TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay,
                                                      int minute) {
                                    ((TextView) v).setText(hourOfDay + ":" + minute);
                                }
                            }, mHour, mMinute, true);

                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Puts an empty string under every field's JSON name. Known fields then read as "" rather than
     * null. loadLeadDetails only copies keys that exist here, so this must run before it.
     * originalValues starts empty and is filled there.
     */
    private void initFormValues() {
        formValues = new HashMap<>();
        originalValues = new HashMap<>();
        for (int i = 0; i < fieldDefinitions.size(); i++) {
            String tag = fieldDefinitions.get(i).getJsonName();
            formValues.put(tag, "");
        }
    }

    /**
     * Finds a key ignoring case. If several keys differ only in case, the last one iterated wins.
     * A missing key returns "".
     */
    private String findValueIgnoreCase(String key) {
        Set<String> keys = formValues.keySet();
        String value = "";
        for (String targetKey : keys) {
            if (targetKey.equalsIgnoreCase(key)) {
                value = formValues.get(targetKey);
            }
        }
        return value;
    }

    /**
     * Stores the value only when formValues already has a key that matches the view's tag ignoring
     * case. Errors, including a view with no tag, are printed and ignored.
     */
    private void storeViewValue(String value, View view) {
        try {
            String viewTag = view.getTag().toString();
            Set<String> keys = formValues.keySet();

            for (String targetKey : keys) {
                if (targetKey.equalsIgnoreCase(viewTag)) {
                    formValues.put(viewTag, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches each on-screen child, in screen order, to its definition. A field is then marked for
     * removal when its parent param value contains the old value, or when its parent control was
     * marked earlier in this pass, so grandchildren go too. Marked fields lose their formValues
     * entry and their sequence number. Their views are removed from the highest index down so
     * earlier indexes stay valid. The indexes count definitions found, which equal child indexes
     * only while every child has a definition.
     */
    private void removeFieldsByValue(String value) {
        ArrayList<Bean_Webon> webonList = new ArrayList<>();
        ArrayList<Integer> pos = new ArrayList<>();
        ArrayList<String> aggrKeys = new ArrayList<>();
        String leadKey = "";
        if (value != null) {
            try {
                for (int i = 0; i < formLayout.getChildCount(); i++) {
                    leadKey = formLayout.getChildAt(i).getTag().toString();
                    for (int j = 0; j < fieldDefinitions.size(); j++) {
                        Bean_Webon webon = fieldDefinitions.get(j);
                        if (webon.getJsonName().equalsIgnoreCase(leadKey)) {
                            webonList.add(webon);
                            break;
                        }
                    }
                }
                for (int i = 0; i < webonList.size(); i++) {
                    Bean_Webon webon = webonList.get(i);
                    if ((webon.getParentParamVal() != null && webon.getParentParamVal().toLowerCase().contains(value.toLowerCase()))
                            || aggrKeys.contains(webon.getParentControlId())) {
                        pos.add(i);
                        aggrKeys.add(webon.getJsonName());
                        formValues.put(webon.getJsonName(), "");
                        positions.remove(Integer.valueOf(Integer.parseInt(webon.getParamSeq())));
                    }
                }

                for (int i = pos.size() - 1; i >= 0; i--) {
                    formLayout.removeViewAt(pos.get(i));
                }
                formLayout.invalidate();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * First keeps the rows whose parent property equals the parent control's name.
     * filterLovsByKeys then narrows them using the parent's current value and this field's
     * sub-level property id. Returns null for a null key or on any error.
     */
    private ArrayList<Bean_Lov> loadLovsForProperty(String keyValue, String propertyId) {
        if (keyValue != null) {
            try {
                if (filteredLovs.size() > 0) {
                    filteredLovs.clear();
                }
                for (int i = 0; i < lovList.size(); i++) {
                    Bean_Lov lovDto = lovList.get(i);
                    if (lovDto.getParentProperty().equalsIgnoreCase(keyValue)) {
                        filteredLovs.add(lovDto);
                    }
                }
                return filterLovsByKeys(propertyId, findValueIgnoreCase(keyValue));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The new value code is stored first. Fields tied to the previous value are then removed, and
     * refreshDependents adds the children that match the new one. Constants.selected_item is a
     * static value visible to other screens.
     */
    private void onLovSelected(Bean_Webon webon, Bean_Lov selectedOption) {
        try {
            String prevValue = formValues.get(webon.getJsonName());
            formValues.put(webon.getJsonName(), selectedOption.getValueCode());

            if (!TextUtils.isEmpty(prevValue)) {
                removeFieldsByValue(prevValue);
            }

            Constants.selected_item = selectedOption.getValueDesc();

            // The description, not the code, is passed here. refreshDependents compares it with
            // the saved parent value in originalValues, while visibility checks read the code now
            // in formValues.
            refreshDependents(webon, selectedOption.getValueDesc());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the direct children of this field, rebuilds or adds them, then restores saved values.
     * If the lead was stored with this parent set to X and a child set to D, switching the parent
     * away and back to X fills the child with D again.
     */
    private void refreshDependents(Bean_Webon webon, String selectedName) {
        ArrayList<Bean_Webon> dependents = new ArrayList<>();
        if (webon != null) {
            String fieldName = webon.getJsonName();
            ArrayList<Bean_Webon> children = new ArrayList<>();
            for (int i = 0; i < fieldDefinitions.size(); i++) {
                Bean_Webon field = fieldDefinitions.get(i);
                if (field.getParentControlId().equalsIgnoreCase(fieldName)) {
                    dependents.add(field);
                    children.add(field);
                }
            }
            rebuildFields(dependents, selectedName);
            for (int i = 0; i < children.size(); i++) {
                Bean_Webon child = children.get(i);
                if (originalValues.containsKey(child.getJsonName()) && originalValues.containsKey(fieldName)
                        && originalValues.get(fieldName) != null && originalValues.get(fieldName).equalsIgnoreCase(selectedName)) {
                    HashMap<String, String> restored = new HashMap<>();
                    restored.put(child.getJsonName(), originalValues.get(child.getJsonName()));
                    populateFormFields(restored);
                }
            }
        }
    }

    // Replaces the views of fields already on screen in place, then adds the remaining ones
    private void rebuildFields(ArrayList<Bean_Webon> fields, String selectedName) {
        // Fields matched to views already on screen are taken out of the caller's list, so the
        // final addFields call only inserts fields that are not on screen yet.
        if (fields != null) {
            for (int i = 0; i < formLayout.getChildCount(); i++) {
                String tag = formLayout.getChildAt(i).getTag().toString();
                for (int j = 0; j < fields.size(); j++) {
                    Bean_Webon field = fields.get(j);
                    if (field.getJsonName().equalsIgnoreCase(tag)) {
                        fields.remove(j);
                        isRebuilding = true;
                        replacingTag = field.getJsonName();
                        addFieldIfVisible(field);
                    }
                }
            }
            // Must be cleared before addFields. Otherwise the remaining new fields would go
            // through the replace path and look for a child tagged replacingTag instead of being
            // inserted by sequence.
            isRebuilding = false;
            addFields(fields);
        }
    }

    /**
     * Looks up the pincode with the lead's offering code first, then without a code if that finds
     * nothing. Views whose tags are missing from the result map read null in populateFormFields
     * and keep their text.
     */
    private void loadPincodeDetails(String pincode, String code) {
        if (!pincode.isEmpty() && !code.isEmpty()) {
            if (dataManager != null) {
                pincodeLookup = dataManager.getLocationByPincode(pincode, code);
                if (pincodeLookup == null) {
                    pincodeLookup = dataManager.getLocationByPincode(pincode, "");
                }
                if (pincodeLookup != null) {
                    populateFormFields(pincodeLookup);
                }
            }
        }
    }

    /**
     * Keeps the rows whose parent code equals the parent's current value, then prefers those whose
     * property equals the category. For example, if 5 rows have parent code P1 and 2 of them have
     * property C, those 2 are returned. If none have property C, all 5 are returned.
     */
    private ArrayList<Bean_Lov> filterLovsByKeys(String category, String product) {

        try {
            ArrayList<Bean_Lov> productLovs = new ArrayList<>();
            ArrayList<Bean_Lov> intermediateLovs = new ArrayList<>();
            for (int i = 0; i < filteredLovs.size(); i++) {
                Bean_Lov lovDto = filteredLovs.get(i);
                if (lovDto.getParentCode().equalsIgnoreCase(product)) {
                    productLovs.add(lovDto);
                }
            }
            if (productLovs.size() > 0) {
                for (int i = 0; i < productLovs.size(); i++) {
                    if (productLovs.get(i).getProperty().equalsIgnoreCase(category)) {
                        intermediateLovs.add(productLovs.get(i));
                    }
                }
            }
            return intermediateLovs.size() > 0 ? intermediateLovs : productLovs;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns every list-of-values row whose property equals the given name, ignoring case.
     * Returns an empty list when no definition is given.
     */
    private ArrayList<Bean_Lov> filterLovsByGroup(String name, Bean_Webon webon) {
        ArrayList<Bean_Lov> fgList = new ArrayList<>();
        if (webon != null) {
            for (int i = 0; i < lovList.size(); i++) {
                Bean_Lov lov = lovList.get(i);
                if (lov.getProperty().equalsIgnoreCase(name)) {
                    fgList.add(lov);
                }
            }
        }
        return fgList;
    }

    /**
     * The instanceof order matters. TextInputLayout is checked first. CheckBox comes before
     * TextView because a CheckBox is a TextView, and checked boxes are stored as "Y" or "N". A
     * spinner stores the value code of its selected Bean_Lov.
     */
    private void storeInputValues() {
        String value = "";

        for (int i = 0; i < formLayout.getChildCount(); i++) {
            View view = formLayout.getChildAt(i);

            if (view instanceof TextInputLayout) {
                value = ((TextInputLayout) formLayout.getChildAt(i)).getEditText().getText().toString().trim();
                storeViewValue(value, view);
            } else if (view instanceof CheckBox) {
                value = ((CheckBox) view).isChecked() ? "Y" : "N";
                storeViewValue(value, view);
            } else if (view instanceof TextView) {
                value = ((TextView) view).getText().toString().trim();
                storeViewValue(value, view);
            } else if (view instanceof Spinner) {
                Bean_Lov selectedLov = (Bean_Lov) ((Spinner) view).getSelectedItem();
                value = selectedLov.getValueCode();
                storeViewValue(value, view);
            }
        }
    }

    /**
     * The picker opens on today with today as its minimum. The chosen date is written as
     * "yyyy-MM-dd", the same format the datetime field uses for its date part.
     */
    private void showDatePicker(final TextView textView) {
        // Initialize a new date picker fragment instance
        DatePickerFragment datePicker = new DatePickerFragment();
        final Calendar calendar = Calendar.getInstance();

        Bundle args = new Bundle();
        args.putInt("year", calendar.get(Calendar.YEAR));
        args.putInt("month", calendar.get(Calendar.MONTH));
        args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        args.putLong("minDate", calendar.getTimeInMillis());
        datePicker.setArguments(args);

        // Set a date set listener for date picker
        datePicker.setDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                calendar.set(year, month, day);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                textView.setText(sdf.format(calendar.getTime()));
            }
        });

        // Show the date picker dialog fragment
        datePicker.show(getFragmentManager(), "");
    }

    /**
     * For the offering name spinner, this looks up variantCode from the name's description. The
     * variant spinner's branch reads variantCode later, so the offering name spinner has to come
     * earlier in the layout. The variant's stored value is resolved through the database from
     * variantCode, the selected item's text, its property and the offering name, and a null result
     * becomes "".
     */
    private void collectFormValues() {
        for (int i = 0; i < formLayout.getChildCount(); i++) {
            View view = formLayout.getChildAt(i);

            if (view instanceof TextInputLayout) {
                String value = ((TextInputLayout) formLayout.getChildAt(i)).getEditText().getText().toString().trim();
                storeViewValue(value, view);
            } else if (view instanceof TextView) {
                String value = ((TextView) view).getText().toString().trim();
                setFormValueFromView(value, view);
            } else if (view instanceof Spinner) {
                String value = "";
                String name = ((Spinner) view).getSelectedItem().toString().trim();
                if (view.getTag().toString().equalsIgnoreCase("x_offeringname")) {
                    loadVariantCode(((Bean_Lov) ((Spinner) view).getSelectedItem()).getValueDesc());
                }
                if (view.getTag().toString().equalsIgnoreCase("x_offeringvariant")) {
                    Bean_Lov selectedOption = (Bean_Lov) ((Spinner) view).getSelectedItem();
                    String offering = formValues.get("x_offeringname");
                    value = dataManager.getLovValueCode(variantCode, name, selectedOption.getProperty(), offering);
                    value = value == null ? "" : value;
                } else {
                    Bean_Lov selectedOption = (Bean_Lov) ((Spinner) view).getSelectedItem();
                    value = selectedOption.getValueCode();
                }
                setFormValueFromView(value, view);
            }

        }
    }

    /**
     * Unlike storeViewValue, this writes under the existing key's spelling and stops at the first
     * match. A tag that differs only in case therefore updates the existing key and never adds a
     * new one.
     */
    private void setFormValueFromView(String value, View view) {
        String viewTag = view.getTag().toString();
        Set<String> formKeys = formValues.keySet();
        for (String key : formKeys) {
            if (key.equalsIgnoreCase(viewTag)) {
                formValues.put(key, value);
                Log.v("Value***" + key, value);
                break;
            }
        }
    }

    /**
     * Returns today's date moved back 60 years, formatted with the given pattern. The age checks
     * in onClick compare the date of birth against it.
     */
    public static String formatCutoffDate(String dateFormat) {
        Calendar timeFrameToFilter = Calendar.getInstance();
        timeFrameToFilter.add(Calendar.YEAR, -60);
        Date filterFromDate = timeFrameToFilter.getTime();
        SimpleDateFormat sdFormat = new SimpleDateFormat(dateFormat);
        return sdFormat.format(filterFromDate);
    }

    /**
     * Each form value goes to the first section that already has that key, in the order main,
     * base, secondary, meeting. Keys found in none are not saved. Location and address are added
     * to the main section, and each section is stored as a JSON string. On a successful update,
     * the screen shows a message and closes. Otherwise it stays open.
     */
    private void saveLead() {
        try {
            Set<String> formKeys = formValues.keySet();
            String value = "";
            for (String key : formKeys) {
                value = formValues.get(key);
                if (mainJson != null && mainJson.has(key)) {
                    mainJson.put(key, value);
                } else if (baseJson != null && baseJson.has(key)) {
                    baseJson.put(key, value);
                } else if (secondaryJson != null && secondaryJson.has(key)) {
                    secondaryJson.put(key, value);
                } else if (meetingJson != null && meetingJson.has(key)) {
                    meetingJson.put(key, value);
                }
            }
            ProspectInfo prospectInfo = new ProspectInfo();
            if (baseJson != null) {
                prospectInfo.setPersonalInformation(baseJson.toString());
            }
            if (meetingJson != null) {
                prospectInfo.setProspectInformation(meetingJson.toString());
            }
            if (mainJson != null) {
                mainJson.put("x_latitude", latitude);
                mainJson.put("x_longitude", longitude);
                mainJson.put("Address", address);
                prospectInfo.setOfferingInformation(mainJson.toString());
            }
            if (secondaryJson != null) {
                prospectInfo.setAddress(secondaryJson.toString());
            }
            if (dataManager != null) {
                if (!leadId.isEmpty()) {
                    // For an existing lead, the position code is read again from preferences. The
                    // employee lookup and the update then use the current value.
                    positionCode = AppUtils.getPreference(Constants.POSITION_CODE, "", context);
                }
                String l2Emp = dataManager.getEmpIdByPosition(positionCode);
                boolean isUpdated = dataManager.updateLead(positionCode, prospectInfo, leadId, leadStatus, l2Emp);
                if (isUpdated) {
                    AppUtils.showMessage(context, "Information has been edited successfully");
                    finish();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs from onResume. When a location is available, latitude and longitude are stored as
     * strings for saveLead, and the address lookup's errors are ignored. Otherwise the GPS dialog
     * is shown, but only if none is showing already.
     */
    private void updateLocation() {
        locationHelper = new GpsTracker(context);

        // check if GPS enabled
        if (locationHelper.canGetLocation()) {

            double latitudeValue = locationHelper.getLatitude();
            double longitudeValue = locationHelper.getLongitude();
            latitude = String.valueOf(latitudeValue);
            longitude = String.valueOf(longitudeValue);
            try {
                address = locationHelper.getAddress(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            if (gpsDialog == null) {
                showGpsDialog();
            } else if (!gpsDialog.isShowing()) {
                showGpsDialog();
            }
        }
    }

    /**
     * Acts only when a meeting time is filled in. It writes the time and remarks into the prospect
     * section and updates that row straight away, using the position code from preferences.
     */
    private void saveMeetingDetails() {
        try {
            String meetingDate = "", meetingTime = "", remarks = "";
            if (formValues.containsKey("x_preferred_meeting_date")) {
                meetingDate = formValues.get("x_preferred_meeting_date");
            }
            if (formValues.containsKey("x_preferred_meeting_time")) {
                meetingTime = formValues.get("x_preferred_meeting_time");
            }
            if (formValues.containsKey("x_remarks")) {
                remarks = formValues.get("x_remarks");
            }

            if (!TextUtils.isEmpty(meetingTime)) {
                meetingJson.put("x_preferred_meeting_time", meetingTime);
                meetingJson.put("x_remarks", remarks);
                positionCode = AppUtils.getPreference(Constants.POSITION_CODE, "", context);
                dataManager.updateLeadProspect(meetingJson, positionCode, leadId, leadStatus);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new flag request starts only before the first progress dialog exists, or once the last one
     * has closed. Selections made while a request is running are therefore ignored. Without a
     * network, the submit options are removed from the sub-status list, and the message appears
     * only if an earlier message dialog exists and is closed.
     */
    public void checkConnectionAndSync(String varient) {
        if (progressDialog == null) {

            if (AppUtils.isNetworkAvailable(EditActivity.this)) {
                LanroliaProperties lanroliaProperties = new PropertiesStore(context).getProperties();
                requestSubmitFlag(lanroliaProperties, "LOGOUT", varient);
            } else {
                removeSubmitOptions();
                if (messageDialog != null && !messageDialog.isShowing()) {
                    showMessageDialog(context, "Internet connection is not available..");
                }
            }
        } else if (progressDialog != null && !progressDialog.isShowing()) {
            if (AppUtils.isNetworkAvailable(this)) {
                LanroliaProperties lanroliaProperties = new PropertiesStore(context).getProperties();
                requestSubmitFlag(lanroliaProperties, "LOGOUT", varient);
            } else {
                removeSubmitOptions();
                if (messageDialog != null && !messageDialog.isShowing()) {
                    showMessageDialog(context, "Internet connection is not available..");
                }
            }
        }
    }

    /**
     * Reads the filter values the list screen saved in shared preferences, passes them back as
     * extras, and closes this screen. The back key and the home button both end here.
     */
    public void goToTotalLeads() {
        SharedPreferences prefs = context.getSharedPreferences(
                "PutExtraOfTatalLead", Context.MODE_PRIVATE);
        String coming_from = prefs.getString("Coming_from", "");
        String x_product_categoryGlobal = prefs.getString(
                "x_product_categoryGlobal", "");
        String flagCategoryNameGlobal = prefs.getString(
                "flagCategoryNameGlobal", "");
        String formTypeDashboard = prefs.getString("formTypeDashboard", "");

        boolean fromDashboardTopKPI = prefs.getBoolean(
                "fromDashboardTopKPI", false);
        String topKPINameAsset = prefs.getString("topKPINameAsset", "");

        Intent intent = new Intent(context, TotalLeadListActivity.class);
        intent.putExtra("Coming_from", coming_from);
        intent.putExtra("x_product_categoryGlobal", x_product_categoryGlobal);
        intent.putExtra("flagCategoryNameGlobal", flagCategoryNameGlobal);
        intent.putExtra("formTypeDashboard", formTypeDashboard);
        intent.putExtra("fromDashboardTopKPI", fromDashboardTopKPI);
        intent.putExtra("topKPINameAsset", topKPINameAsset);
        startActivity(intent);
        finish();
    }

    private void setSubmitListener() {
        submitButton.setOnClickListener(this);
    }

    /**
     * Must run before setSubmitListener and before any field is added, because both use the views
     * bound here.
     */
    private void bindViews() {
        submitButton = (Button) findViewById(R.id.btn_edit_submit);
        formLayout = (LinearLayout) findViewById(R.id.ll_edit);
    }

    /**
     * Parses the four sections of the stored lead. Each form key is filled from the first section
     * that has it, using the same order as saveLead. originalValues then takes a copy of the
     * loaded values. If there is no offering section, reading x_offeringname throws after that
     * copy has been made, and the error is printed.
     */
    private void loadLeadDetails() {
        try {
            if (dataManager != null) {
                leadDetails = dataManager.getLead(leadId);
                if (leadDetails != null) {
                    if (leadDetails.getOfferingInformation() != null) {
                        mainJson = new JSONObject(leadDetails.getOfferingInformation());
                    }
                    if (leadDetails.getAddress() != null) {
                        secondaryJson = new JSONObject(leadDetails.getAddress());
                    }
                    if (leadDetails.getProspectInformation() != null) {
                        meetingJson = new JSONObject(leadDetails.getProspectInformation());
                    }
                    if (leadDetails.getPersonalInformation() != null) {
                        baseJson = new JSONObject(leadDetails.getPersonalInformation());
                    }
                    Set<String> valueKeys = formValues.keySet();
                    for (String key : valueKeys) {
                        if (mainJson != null && mainJson.has(key)) {
                            if (key.equalsIgnoreCase("x_offeringname")) {
                                formValues.put(key, mainJson.getString(key));
                            } else if (key.equalsIgnoreCase("x_offeringvariant")) {
                                formValues.put(key, mainJson.getString(key));
                            } else {
                                formValues.put(key, mainJson.getString(key));
                            }
                        } else if (baseJson != null && baseJson.has(key)) {
                            formValues.put(key, baseJson.getString(key));
                        } else if (secondaryJson != null && secondaryJson.has(key)) {
                            formValues.put(key, secondaryJson.getString(key));
                        } else if (meetingJson != null && meetingJson.has(key)) {
                            formValues.put(key, meetingJson.getString(key));
                        }
                    }

                }
                originalValues.putAll(formValues);
                offeringNameValue = mainJson.getString("x_offeringname");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the database helper only if onCreate did not already set one, then loads every
     * list-of-values row.
     */
    private void loadLovs() {
        if (dataManager == null) {
            dataManager = new LeadDatabaseHelper(context);
        }
        lovList = dataManager.getAllLovs();
    }

    private void loadVariantCode(String offeringName) {
        try {
            if (offeringName != null) {
                variantCode = dataManager.getProductCategoryCode(offeringName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forms of type "Non-Assets" load one parameter set and all other types load the other. The
     * sort parses paramSeq as an integer, so "9" sorts before "10".
     */
    private void loadWebonFields() {

        try {
            String formName = dataManager.getFormType(positionCode);
            if (formName.equals("Non-Assets")) {
                fieldDefinitions = dataManager.loadWebonParamsByForm("2M");
            } else
                fieldDefinitions = dataManager.loadWebonParamsByForm("17M");

            // sorting the field
            Collections.sort(fieldDefinitions, new Comparator<Bean_Webon>() {
                @Override
                public int compare(Bean_Webon t0, Bean_Webon t1) {
                    int xId = Integer.parseInt(t0.getParamSeq());
                    int yId = Integer.parseInt(t1.getParamSeq());
                    return Integer.valueOf(xId).compareTo(Integer.valueOf(yId));
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Does nothing when the form has no tagging field. When the tagging value differs from the one
     * shown at load, the user confirms the change first. Otherwise the status handling runs
     * directly.
     */
    private void validateAndSave() {
        if (formValues.containsKey(taggingKey)) {
            if (!formValues.get(taggingKey).equalsIgnoreCase(originalStatus)) {
                confirmStorefrontChange();
            } else {
                handleStatusChange();
            }
        }
    }

    /**
     * "Yes" continues with the status handling. "No" clears the tagging value in formValues and
     * stops, so nothing is saved. From API 21 the dialog uses the platform Material alert theme.
     */
    private void confirmStorefrontChange() {
        (Build.VERSION.SDK_INT >= 21
                ? new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                : new AlertDialog.Builder(this)).setTitle("")
                .setMessage("Are you sure you want to change Storefront ?")
                .setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                handleStatusChange();
                            }
                        })
                .setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                if (formValues.containsKey(taggingKey)) {
                                    formValues.put(taggingKey, "");
                                }
                            }
                        }).create().show();
    }

    /**
     * Disables submit so the lead cannot be sent twice, then runs the outbound sync group followed
     * by the inbound one.
     */
    private void syncData() {
        submitButton.setEnabled(false);
        SyncApi api = new SyncApi(context);

        ArrayList<SyncGroupBO> groupList = new ArrayList<SyncGroupBO>();
        groupList.add(api.findSyncGroup("Outbound Process"));
        groupList.add(api.findSyncGroup("Inbound Process"));
        api.runSyncGroups(groupList, true);
    }

    /**
     * A status containing "L2" chosen by a user whose role is not level 2 goes to reassignment. If
     * the lead already has an L2 employee and the employee list loaded, the user confirms first.
     * If the lead has none, the reassign screen opens directly with request code 1111. If the list
     * is null, the lead is saved and synced as usual. A sub-status containing "Submit Lead to FOS"
     * asks for confirmation. Every other case saves and syncs straight away.
     */
    private void handleStatusChange() {
        if (formValues.containsKey(statusKey)) {
            String thisLeadStatus = formValues.get(statusKey);
            String empRole = AppUtils.getPreference("EMPLOYEE_ROLE", "", context);
            String thisSubStatus = formValues.get("x_substatus");
            if (thisLeadStatus.contains("L2") && !empRole.equalsIgnoreCase("JFS Level 2")) {
                employeeList = dataManager.getEmployeeItems(positionCode);
                // A null L2 employee ends the submit without saving.
                if (employeeL2 == null) {
                    return;
                }
                if (!employeeL2.isEmpty()) {
                    if (employeeList != null) {
                        confirmReassign(employeeL2);
                        return;
                    }
                } else if (employeeList != null) {
                    Intent interIntent = new Intent(context, ReAssignActivity.class);
                    interIntent.putExtra("COMING_FROM", "edit");
                    interIntent.putExtra("OPP_ID", leadId);
                    interIntent.putExtra("bean_lead", leadData);
                    startActivityForResult(interIntent, 1111);
                    return;
                }
            } else if (thisSubStatus.contains("Submit Lead to FOS")) {
                confirmSubmitFos();
                return;
            }
            saveLead();
            syncData();
        }
    }

    /**
     * "Yes" opens the reassign screen with request code 1111, and onActivityResult saves when it
     * returns OK. "No" saves the lead without running a sync.
     */
    private void confirmReassign(String empid) {
        (Build.VERSION.SDK_INT >= 21 ? new AlertDialog.Builder(
                context,
                android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(
                context)).setTitle("")
                .setMessage(
                        "This Lead is assigned to employee " + empid + " Are you sure you want to reassign it ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent interIntent = new Intent(
                                context,
                                ReAssignActivity.class);
                        interIntent.putExtra("COMING_FROM", "edit");

                        interIntent.putExtra("OPP_ID", leadId);
                        interIntent.putExtra("bean_lead", leadData);
                        startActivityForResult(interIntent, 1111);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveLead();
            }
        })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * The lead is saved and synced only after "Yes". "No" leaves the edited values unsaved.
     */
    private void confirmSubmitFos() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Submit Lead");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage("You sure want to submit Lead to FOS");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                saveLead();
                syncData();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Compares each item's toString with the value, ignoring case. Returns 0, the first item, when
     * nothing matches.
     */
    private int findSpinnerPosition(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Counts refreshSubStatusOptions calls. Only the first call restores the stored sub-status.
     */
    int refreshCount = 0;

    /**
     * Rebuilds the sub-status options from the full substatusOptions set according to the saved
     * FLAG. N drops both submit options, W keeps only "Prospect Send to Insurer", A drops only
     * "Submit Lead to FOS", and Y drops only the insurer option. Any other flag, including none
     * saved, leaves just the placeholder. For example, with flag A, [placeholder, Meeting Fixed,
     * Submit Lead to FOS, Prospect Send to Insurer] becomes [placeholder, Meeting Fixed, Prospect
     * Send to Insurer].
     */
    private void refreshSubStatusOptions() {
        refreshCount++;
        SharedPreferences prefs = getSharedPreferences(
                "SubmitLeadToFOS", MODE_PRIVATE);
        String flag = prefs.getString("FLAG", "");
        ArrayList<Bean_Lov> list = new ArrayList<Bean_Lov>();
        boolean isPrspAcer = false;
        list = substatusAdapter.getLovs();
        list.clear();
        for (Map.Entry<Bean_Lov, Bean_Lov> entry : substatusOptions.entrySet()) {
            Bean_Lov lov = entry.getKey();
            // Only the first option whose description contains "Select Sub status" is kept, so the
            // placeholder appears once at most.
            if (lov.getValueDesc().contains("Select Sub status")) {
                if (isPrspAcer == false) {
                    lov = entry.getKey();
                    list.add(entry.getKey());
                    isPrspAcer = true;
                }

            } else {
                if (flag.equals("N")) {
                    if (lov.getValueDesc().contains("Submit Lead to FOS")
                            || lov.getValueDesc().contains("Prospect Send to Insurer")) {
                        continue;
                    } else {
                        list.add(entry.getKey());
                    }
                } else if (flag.equals("W")) {
                    if (lov.getValueDesc().contains("Prospect Send to Insurer")) {
                        list.add(entry.getKey());
                    } else {
                        continue;
                    }
                } else if (flag.equals("A")) {
                    if (lov.getValueDesc().contains("Submit Lead to FOS")) {
                        continue;
                    } else {
                        list.add(entry.getKey());
                    }
                } else if (flag.equals("Y")) {
                    if (lov.getValueDesc().contains("Prospect Send to Insurer")) {
                        continue;
                    } else {
                        list.add(entry.getKey());
                    }
                }
            }

        }
        substatusAdapter.notifyDataSetChanged();
        substatusSpinner.setAdapter(substatusAdapter);
        // Only the first refresh selects the lead's stored sub-status. Later refreshes, caused by
        // variant or status changes, do not reset the selection to the stored one.
        if (refreshCount == 1) {
            if (formValues.containsKey("x_substatus")) {
                substatusDropdown.setSelection(findSpinnerPosition(substatusDropdown, formValues.get("x_substatus")));
            }
        }
    }

    /**
     * Fills each child from the map by its tag. For text views and inputs, a null entry leaves the
     * view alone, and "null" or "0" shows as empty. The tagging field's value is recorded as
     * originalStatus whenever it is present.
     */
    private void populateFormFields(HashMap<String, String> data) {
        for (int i = 0; i < formLayout.getChildCount(); i++) {
            View view = formLayout.getChildAt(i);
            String tag = view.getTag().toString();
            if (view instanceof TextView) {
                String key = tag;
                String value = data.get(key);
                if ("null".equalsIgnoreCase(value)) {
                    value = "";
                }
                if (tag.equalsIgnoreCase(taggingKey)) {
                    if (value != null) {
                        originalStatus = value;
                    }
                }
                TextView tv = (TextView) formLayout.getChildAt(i);

                if (value != null) {
                    if (!value.equalsIgnoreCase("null") && !value.equalsIgnoreCase("0")) {
                        tv.setText(value);
                    } else {
                        tv.setText("");
                    }
                }
            } else if (view instanceof TextInputLayout) {
                String key = tag;
                String value = data.get(key);
                if ("null".equalsIgnoreCase(value)) {
                    value = "";
                }
                if (tag.equalsIgnoreCase(taggingKey)) {
                    if (value != null) {
                        originalStatus = value;
                    }
                }
                TextInputLayout til = (TextInputLayout) formLayout.getChildAt(i);
                EditText ed = til.getEditText();
                if (value != null) {
                    if (!value.equalsIgnoreCase("null") && !value.equalsIgnoreCase("0")) {
                        ed.setText(value);
                    } else {
                        ed.setText("");
                    }
                }
            } else if (view instanceof Spinner) {
                Spinner spinner = (Spinner) formLayout.getChildAt(i);
                String key = tag;
                String value = data.get(key);
                selectedValue = value;
                value = "null".equalsIgnoreCase(value) ? "" : value;
                if (tag.equalsIgnoreCase(taggingKey)) {
                    if (value != null) {
                        originalStatus = value;
                    }
                }
                ArrayList<Bean_Lov> list = new ArrayList<>();

                int count = spinner.getAdapter().getCount();
                if (count > 0) {
                    for (int j = 0; j < count; j++) {
                        list.add((Bean_Lov) spinner.getAdapter().getItem(j));
                    }
                    // For leads with sync status "E", the stored variant is turned into its
                    // product name before matching, because items are matched by description.
                    if (recSyncStatus.equalsIgnoreCase("E") && tag.equalsIgnoreCase("x_offeringvariant")) {
                        value = dataManager.getProductCategoryName(value, context);
                    }
                    if (value != null && !value.isEmpty()) {
                        Bean_Lov obj = new Bean_Lov();
                        obj.setValueDesc(value);
                        obj.setValueCode(value);
                        if (!list.contains(obj)) {
                            list.add(obj);
                            LovSpinnerAdapter customAdapter = (LovSpinnerAdapter) spinner.getAdapter();
                            customAdapter.setLovs(list);
                        }
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getValueDesc().equalsIgnoreCase(value)) {
                                final int position = j;
                                spinner.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        System.out.println("SELECTEDVALUE1:" + selectedValue);
                                        spinner.setSelection(position);
                                    }
                                });
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then sends one JSON object with the
     * offering category and variant as an "AVAILFOSDROPDOWN" request. The task runs on AsyncTask's
     * serial executor, and onResult handles the reply. With a null or empty variant, no request is
     * made and the dialog closes straight away.
     */
    private void requestSubmitFlag(LanroliaProperties lanroliaProperties, String mode,
                                   String varient) {
        progressDialog = new ProgressDialog(this);
        String message = "Please hold on while we getting flag ..";
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        pendingTasks = new ArrayList<AsyncTask>();
        ResultDataBO resultData = new ResultDataBO();

        JSONArray resultArray = new JSONArray();
        JSONObject lovJIDetail = new JSONObject();
        try {
            SharedPreferences sp = getSharedPreferences("SubmitLeadToFOS",
                    MODE_PRIVATE);
        } catch (Exception e) {
        }
        JSONObject json_infer = new JSONObject();
        try {
            json_infer.put(
                    "x_offering_category",
                    formValues.get("x_offeringcategory"));
            json_infer.put("x_offering_variant",
                    varient);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean isVarient = false;

        if (varient == null || varient.equals("")) {
            isVarient = false;
        } else {
            isVarient = true;
        }
        if (isVarient) {
            resultArray.put(json_infer);
            resultData.setStatusMessage("AVAILFOSDROPDOWN");
            resultData.setJsonData(resultArray);
            CallPlatProTask task = new CallPlatProTask(this, this);
            pendingTasks.add(task);
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, resultData);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a spinner 50 dp high with the spinner background. It is placed in the form only if
     * populateSpinner finds a source for its options. selectSpinner always holds the most recent
     * one.
     */
    private void addSelectField(Bean_Webon webon) {
        if (webon != null) {
            try {
                int childCount = formLayout.getChildCount();
                selectSpinner = new Spinner(this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, Math.round(AppUtils.dpToPx(50, context)));
                params.setMargins(5, 5, 5, 10);
                selectSpinner.setLayoutParams(params);
                selectSpinner.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.spinner_background));
                populateSpinner(webon, selectSpinner);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Options come from one of several sources. With no fixed value and a reload id, the table
     * "Offering Variant" gives products for the lead's offering and "Status" gives dispositions
     * for the assign status and product code; other tables give no spinner. With a fixed value of
     * "lov_property_id" and a reload id, options come from the parent control's value, or from the
     * group named by the reload id when there is no parent. Every other combination adds nothing.
     */
    private void populateSpinner(Bean_Webon webon, Spinner spinner) {
        if (webon != null) {
            try {
                String lovPropertyId = webon.getFixedValue();
                String subLevelPropertyId = webon.getCgReloadProcessId();
                ArrayList<Bean_Lov> lovList = new ArrayList<>();

                if (lovPropertyId.isEmpty() || subLevelPropertyId.isEmpty()) {
                    if (!lovPropertyId.isEmpty() || subLevelPropertyId.isEmpty()) {
                        return;
                    }
                    lovList = new ArrayList<>();
                    String lookupTable = webon.getTableName();
                    if (lookupTable.equalsIgnoreCase("Offering Variant")) {
                        String offeringName1 = offeringName;
                        if (offeringName1 == null) {
                            return;
                        }
                        lovList = dataManager.getProductsByCategory(offeringName1);
                        lovList = lovList == null ? new ArrayList<Bean_Lov>() : lovList;
                    } else {
                        if (!lookupTable.equalsIgnoreCase("Status")) {
                            return;
                        }
                        String varient = "nothing";
                        String assign = assignStatus;
                        if (assign == null) {
                            return;
                        }
                        // The product code is built from the variant, name and category in the
                        // lead's offering section. Missing keys become "nothing". If parsing
                        // fails, varient stays "nothing" and the dispositions are looked up with
                        // it.
                        try {
                            String bean_lead = leadData.getOffering_Information();
                            JSONObject jsonObject = new JSONObject(bean_lead);
                            varient = dataManager.getProductCode(jsonObject.optString("x_offeringvariant", "nothing"), jsonObject.optString("x_offeringname", "nothing"), jsonObject.optString("x_offeringcategory", "nothing"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        lovList = dataManager.getDispositions(assignStatus, varient);
                        lovList = lovList == null ? new ArrayList<Bean_Lov>() : lovList;
                    }
                } else if (lovPropertyId.equalsIgnoreCase("lov_property_id")) {
                    String controlName = webon.getParentControlId();
                    if (!controlName.equalsIgnoreCase("")) {
                        lovList = loadLovsForProperty(controlName, subLevelPropertyId);
                    } else {
                        String lookupTable = webon.getCgReloadProcessId();
                        if (lookupTable == null) {
                            return;
                        }
                        lovList = filterLovsByGroup(lookupTable, webon);
                    }
                } else {
                    return;
                }
                addSpinnerField(lovList, spinner, webon);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Runs for user choices and also for selections set in code, such as the first selection after
     * setAdapter and the posted selections in populateFormFields. If no definition matches the
     * tag, a blank Bean_Webon is passed on.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getTag() != null) {
            Bean_Webon selectedWebon = new Bean_Webon();
            for (int i = 0; i < fieldDefinitions.size(); i++) {
                Bean_Webon tempWebon = fieldDefinitions.get(i);
                if (parent.getTag().toString().equalsIgnoreCase(tempWebon.getJsonName())) {
                    selectedWebon = tempWebon;
                    break;
                }
            }
            String tag = currentTag = parent.getTag().toString();
            Bean_Lov selectedOption = (Bean_Lov) parent.getSelectedItem();
            SharedPreferences sp;
            SharedPreferences.Editor e;
            sp = getSharedPreferences(
                    "SubmitLeadToFOS", MODE_PRIVATE);
            e = sp.edit();
            if (tag.equals(offeringCategoryKey)) {
                Bean_Lov selectedOption1 = (Bean_Lov)
                        parent.getSelectedItem();
                selectedCategory = selectedOption1
                        .getValueDesc();
            }
            if (tag.equals("x_offeringvariant")) {
                Bean_Lov selectedOption2 = (Bean_Lov)
                        parent.getSelectedItem();
                selectedVariant = selectedOption2
                        .getValueDesc();
            }
            if (tag.equals("x_offeringname")) {
                Bean_Lov selectedOption3 = (Bean_Lov)
                        parent.getSelectedItem();
                selectedOffering = selectedOption3
                        .getValueDesc();
            }

            // The last known category, variant and offering name descriptions are written on every
            // selection, not only when one of these three fields changes.
            e.putString("x_offeringcategory", selectedCategory);
            e.putString("x_offeringvariant", selectedVariant);
            e.putString("x_offeringname", selectedOffering);
            e.commit();
            if (tag.equals("x_offeringname")) {

            }
            if (tag.equals("x_offeringcategory")) {

            }

            // A variant choice, or the status "Prospect Assigned-L2" or "Prospect Assigned-L1",
            // starts a flag request. For a status, its value code is sent in the variant slot.
            if (tag.equals("x_offeringvariant")) {
                checkConnectionAndSync((((Bean_Lov) parent
                        .getSelectedItem()).getValueCode()));
            } else if (tag.equals(statusKey)) {
                Bean_Lov selectedStatus = (Bean_Lov) parent
                        .getSelectedItem();
                String selectedStatusName = selectedStatus
                        .getValueDesc();
                if (selectedStatusName
                        .equals("Prospect Assigned-L2")) {
                    checkConnectionAndSync((((Bean_Lov) parent
                            .getSelectedItem()).getValueCode()));

                } else if (selectedStatusName
                        .equals("Prospect Assigned-L1")) {
                    checkConnectionAndSync((((Bean_Lov) parent
                            .getSelectedItem()).getValueCode()));

                }

            }
            onLovSelected(selectedWebon, (Bean_Lov) parent.getSelectedItem());
        }
    }

    private String currentTag = "";

    /**
     * Shows a custom dialog with no title, a transparent background and one OK button. It is kept
     * in messageDialog so checkConnectionAndSync can tell whether one has already been shown and
     * whether it is still open.
     */
    public void showMessageDialog(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.txt_msg);
        Button button = (Button) dialogView.findViewById(R.id.btn_ok);
        textView.setText(message);
        messageDialog = new Dialog(context);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageDialog.setContentView(dialogView);
        messageDialog.setCancelable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * The home button follows the same path as back. Every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                goToTotalLeads();
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Removes the first "Submit Lead to FOS" and the first "Prospect Send to Insurer" from the
     * adapter's current list, then refreshes the spinner. Does nothing before a sub-status spinner
     * exists.
     */
    public void removeSubmitOptions() {
        if (substatusAdapter == null) {
            return;
        }
        ArrayList<Bean_Lov> list = new ArrayList<Bean_Lov>();
        list = substatusAdapter.getLovs();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getValueDesc().equals("Submit Lead to FOS")) {
                list.remove(i);
                break;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list
                    .get(i)
                    .getValueDesc()
                    .equals("Prospect Send to Insurer")) {
                list.remove(i);
                break;
            }
        }
        substatusAdapter.notifyDataSetChanged();

    }

    /**
     * Read from preferences in onCreate. It selects the form type and the employee lookups, and
     * saveLead refreshes it for existing leads.
     */
    String positionCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        context = this;
        dataManager = LeadDatabaseHelper.getInstance(getApplicationContext());
        AppUtils.initialize(context);
        positionCode = AppUtils.getPreference(Constants.POSITION_CODE, "", context);
        bindViews();
        setSubmitListener();
        // Must come before addFields, because populateSpinner reads offeringName, assignStatus and
        // leadData from the lead loaded here.
        loadLeadFromIntent();
        loadWebonFields();
        loadLovs();
        initFormValues();
        // At this point every value is "", so "hide" fields fail their check. Only fields without
        // a parent action are added here, and addVisibleFields adds the dependent ones once the
        // stored values are loaded.
        addFields(fieldDefinitions);
        loadLeadDetails();
        addVisibleFields();
        populateFormFields(formValues);

        //check if a valid internet connection is available or not.
        if (AppUtils.isNetworkAvailable(EditActivity.this)) {
            LanroliaProperties lanroliaProperties = new PropertiesStore(context).getProperties();
            // The first flag request uses the stored variant value, so the sub-status options fit
            // the lead before the user changes anything.
            requestSubmitFlag(lanroliaProperties, "LOGOUT", formValues.get("x_offeringvariant"));
        } else {
            showMessageDialog(context, "Internet connection is not available..");
        }
        System.out.println("CALLFUN ONCREATE");
    }

    /**
     * Expects a serialized Bean_Lead under "LEAD_DETAILS". The date of birth comes from x_dob in
     * the personal section and becomes "" when that key is missing or the JSON fails to parse.
     * offeringCode, taken from the offering name, is the code the pincode lookup tries first.
     */
    private void loadLeadFromIntent() {
        leadData = (Bean_Lead) getIntent().getSerializableExtra("LEAD_DETAILS");
        if (leadData != null) {
            leadId = leadData.getLead_id();
            offeringName = leadData.getOffering_name();
            assignStatus = leadData.getAssign_status();
            employeeL2 = leadData.getEmp_l2();
            leadStatus = leadData.getStatus();
            String personalJSON = leadData.getPersonal_information();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(personalJSON);
                dateOfBirth = jsonObject.getString("x_dob");
            } catch (JSONException e) {
                dateOfBirth = "";
                e.printStackTrace();
            }
            recSyncStatus = leadData.getRec_sync_status();
            if (offeringName != null && !offeringName.isEmpty()) {
                offeringCode = dataManager.getProductCategoryCode(offeringName);
            }
        }
    }

    /**
     * Maps each child to its definition, then checks the children in screen order. Mandatory text
     * inputs must reach their minimum length, and mandatory spinners must have a non-empty value
     * in formValues. Any spinner also triggers a check that a "Meeting Fixed" sub-status has a
     * meeting time. Returns false at the first failure, and also when no child was checked.
     */
    private Boolean validateFields() {
        ArrayList<Bean_Webon> selectedWebonList = new ArrayList<Bean_Webon>();
        Bean_Webon tempWebon = new Bean_Webon();
        for (int i = 0; i < formLayout.getChildCount(); i++) {
            String tag = formLayout.getChildAt(i).getTag()
                    .toString();
            for (int j = 0; j < fieldDefinitions.size(); j++) {
                Bean_Webon webon = fieldDefinitions.get(j);
                if (webon.getJsonName()
                        .equalsIgnoreCase(tag)) {
                    selectedWebonList.add(webon);
                    break;
                }
            }
        }
        boolean isValid = false;
        for (int i = 0; i < formLayout.getChildCount(); i++) {
            String tag = formLayout.getChildAt(i).getTag()
                    .toString();
            if (formLayout.getChildAt(i) instanceof TextInputLayout) {
                TextInputLayout textInputLayout = (TextInputLayout) formLayout
                        .getChildAt(i);
                EditText editText = textInputLayout.getEditText();

                if (textInputLayout.getError() != null) {
                    textInputLayout.setError("");
                }
                // A child without its own field keeps the rules of the previous one
                for (int k = 0; k < selectedWebonList.size(); k++) {
                    if (selectedWebonList.get(k)
                            .getJsonName()
                            .equalsIgnoreCase(
                                    tag)) {
                        tempWebon = selectedWebonList
                                .get(k);
                        break;
                    }
                }
                if (tempWebon == null) {
                    continue;
                }
                // For a text input with minimum length 3, a 2-character trimmed value fails.
                // Fields with an empty minimum length are not checked.
                if (tempWebon
                        .getMandatory()
                        .equalsIgnoreCase("1")
                        && !TextUtils
                        .isEmpty(tempWebon
                                .getMinLength())
                        && editText.getText()
                        .toString()
                        .trim()
                        .length() < Integer
                        .parseInt(tempWebon
                                .getMinLength()
                                .trim())) {
                    textInputLayout
                            .getEditText()
                            .setError(
                                    "Please enter "
                                            + tempWebon.getParamName());
                    textInputLayout
                            .getEditText()
                            .requestFocus();

                    return false;
                }

            } else if (formLayout.getChildAt(i) instanceof Spinner) {
                for (int k = 0; k < selectedWebonList.size(); k++) {
                    if (selectedWebonList.get(k)
                            .getJsonName()
                            .equalsIgnoreCase(
                                    tag)) {
                        tempWebon = selectedWebonList
                                .get(k);
                        break;
                    }
                }
                if (tempWebon == null) {
                    continue;
                }
                if (tempWebon
                        .getMandatory()
                        .equalsIgnoreCase("1")) {
                    Set<String> keys = formValues
                            .keySet();
                    for (String key : keys) {
                        if (key.equalsIgnoreCase(tag)
                                && formValues.get(key)
                                .isEmpty()) {
                            AppUtils.showAlert(
                                    context,
                                    "Please "
                                            + "Select "
                                            + tempWebon
                                            .getParamName());
                            return false;
                        }
                    }
                }
                if (formValues.get("x_substatus") != null
                        && formValues.get("x_substatus")
                        .contains(
                                "Meeting Fixed")
                        && formValues.get(
                        "x_preferred_meeting_time") != null
                        && formValues.get(
                        "x_preferred_meeting_time")
                        .equals("")) {
                    AppUtils.showAlert(
                            context,
                            "Please select Preferred Meeting Time");
                    return false;
                }
            } else if (formLayout.getChildAt(i) instanceof TextView) {
                for (int k = 0; k < selectedWebonList.size(); k++) {
                    if (selectedWebonList.get(k)
                            .getJsonName()
                            .equalsIgnoreCase(
                                    tag)) {
                        tempWebon = selectedWebonList
                                .get(k);
                        break;
                    }
                }
                TextView textView = (TextView) formLayout
                        .getChildAt(i);
                if (tempWebon == null) {
                    continue;
                }
                // For plain text views, the text must be longer than the minimum. With minimum
                // length 3, a 3-character value fails.
                if (tempWebon
                        .getMandatory()
                        .equalsIgnoreCase("1")
                        && !TextUtils
                        .isEmpty(tempWebon
                                .getMinLength())
                        && textView.getText()
                        .toString()
                        .trim()
                        .length() <= Integer
                        .parseInt(tempWebon
                                .getMinLength())) {
                    textView.setError("Please enter "
                            + tempWebon.getParamName());
                    textView.requestFocus();
                    return false;
                }
            } else {
                continue;
            }
            isValid = true;
        }
        return isValid;
    }

    /**
     * Only request code 1111 with RESULT_OK, coming back from the reassign screen, saves the lead.
     * No sync runs here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1111) {
                saveLead();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onBackPressed() {
        goToTotalLeads();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Location is read on every resume. Returning from the settings screen opened by the GPS
     * dialog therefore picks up the new state.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateLocation();
        System.out.println("CALLFUN ONRESUME");
    }

    @Override
    public void onError(Exception exception) {

    }

    /**
     * Closes the progress dialog, sends the user to the session-expired handling when the first
     * result reports an auth or session error, and reads "flag" from the first object in the raw
     * JSON array. The flag is saved as FLAG with two booleans, and the sub-status options are
     * filtered again. For example, a reply of [{"flag":"W"}] leaves only the placeholder and
     * "Prospect Send to Insurer". Any error leaves the saved flag unchanged.
     */
    @Override
    public void onResult(boolean processStatus, ArrayList<ProcessResultBO> processResultList,
                         ResponseCallback resultCallBack, CallPlatProTask requestTask, String processName) {
        String data;
        try {
            progressDialog.dismiss();
            try {
                if ((processResultList.get(0).getErrorMessage()
                        .contains("USER_AUTH_FAIL") || (processResultList
                        .get(0).getErrorMessage()
                        .contains("Session Id mismatch")))) {
                    AppUtils.handleSessionExpired(context);
                }
            } catch (Exception e) {
            }
            data = processResultList.get(0).getRawData();

            if (data != null) {
                JSONObject obj = null;
                JSONArray obj2 = null;
                ArrayList<JSONObject> resultSetData = new ArrayList<JSONObject>();

                obj2 = new JSONArray(data);
                obj = (JSONObject) obj2.get(0);

                String flagForSubmit = obj.get("flag").toString();
                SharedPreferences sp = getSharedPreferences(
                        "SubmitLeadToFOS", MODE_PRIVATE);
                SharedPreferences.Editor e = sp.edit();
                if (flagForSubmit.equals("Y")) {
                    e.putString("FLAG", "Y");
                    e.putBoolean("IS_SubmitLeadToFOS", true);
                    e.putBoolean("IS_SubmitLeadToBalic", false);
                } else if (flagForSubmit.equals("W")) {
                    e.putString("FLAG", "W");
                    e.putBoolean("IS_SubmitLeadToFOS", false);
                    e.putBoolean("IS_SubmitLeadToBalic", true);
                } else if (flagForSubmit.equals("A")) {
                    e.putString("FLAG", "A");
                    e.putBoolean("IS_SubmitLeadToFOS", false);
                    e.putBoolean("IS_SubmitLeadToBalic", true);
                } else {
                    e.putString("FLAG", "N");
                    e.putBoolean("IS_SubmitLeadToFOS", false);
                    e.putBoolean("IS_SubmitLeadToBalic", false);
                }

                e.commit();
                refreshSubStatusOptions();
            }
        } catch (Exception ex) {
        }
    }
}
