/*
 * Builds one step of a multi-step lead form at run time, from field definitions (Bean_Webon) and
 * option rows (Bean_Lov) that CreateLeadActivity holds in static lists and maps, choosing the set
 * by the screen name given to newInstance. onCreateView adds each visible field to one
 * LinearLayout in order of its param sequence, then refills the widgets from the values stored for
 * that screen. A spinner selection flows through onItemSelected and onLovSelected into
 * fieldValues; the fields shown by the old value are removed and those enabled by the new value
 * are added. The Next, Previous and Cancel buttons validate, copy fieldValues back into the
 * activity's shared map and ask the host activity to open a step, in two cases only after a server
 * call whose answer arrives in onResult.
 */
package com.dalnelix.jfs.activities.create_lead.createLeadv2;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.LovSpinnerAdapter;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.fragments.DatePickerFragment;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.pojo.Bean_Webon;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.dalnelix.jfs.utilities.DebugLogger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateLeadFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, ResponseCallback {

    /**
     * Snapshot of the screen's stored values, taken in onCreateView without the offering variant
     * and name. The restore helpers read it to reselect spinners and refill text fields after
     * dependent fields are rebuilt, and onItemSelected writes variant, name and primary id into it
     * while CreateLeadActivity.restoring is set.
     */
    private LinkedHashMap<String, String> savedValues = new LinkedHashMap();
    /**
     * Field definitions of the current screen, bound in initScreenData to the list object held by
     * CreateLeadActivity; every lookup from a child tag back to its definition searches this list
     * by json name.
     */
    private ArrayList<Bean_Webon> webons;
    /**
     * When true, each add*Field method replaces the existing child whose tag equals
     * currentFieldTag, at the same index, instead of inserting at an index from findInsertIndex.
     * Only addWebonFields sets it, and it clears it again before adding new fields.
     */
    private boolean editMode;
    /**
     * One child per shown field, each tagged with its field's json name; validation, refilling,
     * removal and edit-mode replacement all find children through these tags, so every child needs
     * a tag.
     */
    private LinearLayout fieldContainer;
    /**
     * Date views for the two x_cb_date fields, captured in addDateField so restoreOfferingFields
     * can put saved text back into them.
     */
    TextView cbDate1View;
    TextView cbDate2View;
    /**
     * Ascending param sequence numbers of the fields currently added; findInsertIndex turns a
     * sequence number into a child index from it, so it must stay in step with the container's
     * children, and removeFieldsByValue takes numbers out when it removes views.
     */
    ArrayList<Integer> insertedPositions;
    /**
     * Current value per json name for this screen, recreated on every onCreateView by initLovMap
     * and filled by widgets, selections and validateForm, then copied into screenValues on
     * navigation. Being a concurrent map it rejects null keys and values.
     */
    private ConcurrentHashMap<String, String> fieldValues;
    /**
     * Json name of the field being rebuilt while editMode is true; the add*Field methods match it
     * against child tags to find the view to replace.
     */
    private String currentFieldTag;

    //Spinners
    Spinner     typeOfCustomerSpinner,offeringCategorySpinner,offeringVariantSpinner,offeringNameSpinner,primaryIdSpinner,relationshipSpinner,businessTypeSpinner;
    /**
     * Spinner references kept for fields with known json names so the restore, lock and
     * customer-type logic can reach them; each stays null while its field is not on the screen.
     */
    Spinner     outcomeSpinner; Spinner     substatusSpinner; Spinner     purposeSpinner; Spinner visitSpinner;
    /**
     * Server tasks started by checkFlagStatus or checkCustomerCrn; each call starts a fresh list
     * holding only its own task.
     */
    ArrayList<AsyncTask>  asyncTasks;

    /**
     * The activity's static map for this screen, shared by every fragment built for the same step,
     * which is how entered values survive moving back and forth between steps.
     */
    private ConcurrentHashMap<String, String> screenValues;
    /**
     * All option rows, taken from CreateLeadActivity.lovList in onCreate; per-field lists are
     * filtered out of it by property, parent property or parent code.
     */
    private ArrayList<Bean_Lov> lovs;

    /**
     * Set from the "screen_name" argument in onCreate; it selects the definitions, the restore
     * branch and the Next behaviour, and must be one of the four names in initScreenData or setup
     * stops with an exception.
     */
    private String screenName;
    private Context context;

    private Button nextButton;
    private Button previousButton;
    private Button cancelButton;

    /**
     * Set once Next on the Address step has handed off to the activity; from then on onClick
     * ignores further Next presses that pass validation.
     */
    private boolean submitting;

    /**
     * EditText references captured in addTextField by json name and used by fillCustomerDetails
     * and restoreOfferingFields; a reference stays null while its field is not shown.
     */
    EditText crnField,exposureField,loanAmountField,cbCheckField,biometricField,loanPurposeField; EditText mobileField,firstNameField,middleNameField,lastNameField, doorNumberField, streetField, areaField, landmarkField, villageField, districtField, pincodeField, stateField, cityField; EditText emailField;
    EditText customerNameField, mobileNumberField, emailIdField;

    /**
     * Database helper obtained in onCreate, used for the duplicate-lead check, pincode location
     * lookup and the employee option list.
     */
    private LeadDatabaseHelper repository;

    // Last selected offering values, saved to preferences
    String selectedCategory = "";
    /**
     * These start empty, so a selection on any spinner writes whichever of the three offering
     * descriptions have been picked so far in this fragment instance, with the others still empty.
     */
    String selectedVariant = "";
    String selectedOfferingName = "";

    /**
     * Scratch list rebuilt by loadLinkedLovs and read by filterLovsByValue, which therefore only
     * gives a meaningful result right after loadLinkedLovs has filled it.
     */
    private ArrayList<Bean_Lov> linkedLovs = new ArrayList<>();

    /**
     * Records the chosen option's code under the field's json name, removes the dependents the
     * previous non-empty value had shown and then adds the dependents of the new choice through
     * onDependentChanged. Removal must come first: removeFieldsByValue reads
     * Constants.variable_tag, which onItemSelected sets just before calling here, to know which
     * parent changed. A null code makes the concurrent map throw, and the catch below swallows it
     * so nothing after it runs.
     */
    private void onLovSelected(Bean_Webon webons, Bean_Lov bean) {
        try {
            // Store the selected LOV value
            String previousValue = fieldValues.get(webons.getJsonName());
            fieldValues.put(webons.getJsonName(), bean.getValueCode());

            // If a value was selected before, remove the fields it showed
            if (!TextUtils.isEmpty(previousValue)) {
                removeFieldsByValue(previousValue);
            }

            Constants.selected_item = bean.getValueDesc();

            onDependentChanged(webons, bean.getValueDesc());

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }



    /**
     * The host activity must implement this, as onCreate enforces. In this class the direction is
     * 0 after a successful Next or server check, 1 for Cancel, 2 for Previous and 3 when Next
     * completes the Address step.
     */
    public interface StepNavigationListener { void openStep(String sectionName, int direction);  }
    private StepNavigationListener navigationListener;


    /**
     * The screen name travels in the arguments under "screen_name" and is read back in onCreate;
     * without it screenName stays null and setup in onCreateView fails inside its catch.
     */
    public static CreateLeadFragment newInstance(String screenName) {
        CreateLeadFragment insCreateLeadStepFragment=new CreateLeadFragment();
        Bundle args = new Bundle();
        args.putString("screen_name", screenName);
        insCreateLeadStepFragment.setArguments(args);
        return insCreateLeadStepFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_create_lead, container, false);
        try {

            bindViews(view);
            setButtonListeners();
            initScreenData();
            initLovMap();
            insertedPositions=new ArrayList<>();

            // Adds the fields whose visibility is already decided; spinners added here report
            // their initial selection to onItemSelected later, which adds their dependent fields.
            addVisibleFields(webons);

            if(screenName.equals("Prospect Information"))
            {
                if(screenValues.containsKey("x_type_of_customer")) {
                    String typeofcust = screenValues.get("x_type_of_customer").toString();
                    if(typeofcust.equals("New"))
                    {
                    }
                }
            }

            // Runs before the copy so the category it clears for form 15M is what savedValues and
            // fillFormValues see, leaving the locked selection it makes in place.
            lockOfferingCategory();
            // Variant and name are left out here; onItemSelected stores them into savedValues
            // while restoring, so they reflect what the spinners actually offered.
            copyValuesExcluding(screenValues,savedValues);
            // Text and checkbox values are set at once, but spinner selections are posted, so the
            // onItemSelected calls and the dependent fields they add follow after onCreateView
            // returns.
            fillFormValues(screenValues);
            // Personal Information and Address take customer details stored by the CRN lookup in
            // onResult, overwriting what fillFormValues put into the same fields.
            if(screenName.equals("Personal Information"))
            {
                fillCustomerDetails("Personal Information");
            }
            if(screenName.equals("Address"))
            {
                fillCustomerDetails("Address");
            }

            System.out.println("TRACEVARIENT3");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onError(Exception e) {
        progressDialog.dismiss();
    }

    /**
     * Created by checkFlagStatus and checkCustomerCrn before each call and dismissed by onResult
     * or onError, which rely on one of those having run first.
     */
    ProgressDialog progressDialog;

    @Override
    public void onResult(boolean successful, ArrayList<ProcessResultBO> processResultBO, ResponseCallback respcallback, CallPlatProTask caller, String identifier) {
        progressDialog.dismiss();

        System.out.println(processResultBO);
        try {

            // Only the first result is used; an empty list throws and ends in the outer catch.
            ProcessResultBO resultBO = (ProcessResultBO) processResultBO.get(0);
            String responseData = resultBO.getRawData();
            if (responseData == null) {
                return; // Exit if no response
            }
            // Matches the status message set by checkCustomerCrn.
            if (resultBO.getProcessId().equals("CRNVALIDATION")){

            JSONObject resultdatabyjsonObject = new JSONObject(responseData);
            String message = resultdatabyjsonObject.get("message").toString();
            String status = resultdatabyjsonObject.get("status").toString();

            // Handle different status codes
            if (!status.equals("000")) {
                if (status.equals("001")) {
                    AppUtils.showMessageDialog(context, "CRN does not exist.");
                }
                return;
            }

            // Customer exists in CRN system
            String firstName = resultdatabyjsonObject.get("firstName").toString();
            String lastName = resultdatabyjsonObject.get("lastName").toString();
            String dob = resultdatabyjsonObject.get("dob").toString();
            String email = resultdatabyjsonObject.get("emailID").toString();
            String middleName = resultdatabyjsonObject.get("middleName").toString();
            String mobileNumber = resultdatabyjsonObject.get("mobileNo").toString();
            String salutation = resultdatabyjsonObject.get("salutation").toString();
            String gender = resultdatabyjsonObject.get("gender").toString();

            String Door_Number_Building_Road = "";
            String Street = "";
            String Area_Locality_Sector = "";
            String Landmark = "";
            String Village_Town_City = "";
            String District = "";
            String pincode = "";
            String State = "";

            // The address keys are read as a group: the presence of the door-number key is taken
            // to mean all eight exist, otherwise every address value is stored as an empty string.
            if (resultdatabyjsonObject.has("Door_Number_Building_Road")) {
                Door_Number_Building_Road = resultdatabyjsonObject.get("Door_Number_Building_Road").toString();
                Street = resultdatabyjsonObject.get("Street").toString();
                Area_Locality_Sector = resultdatabyjsonObject.get("Area_Locality_Sector").toString();
                Landmark = resultdatabyjsonObject.get("Landmark").toString();
                Village_Town_City = resultdatabyjsonObject.get("Village_Town_City").toString();
                District = resultdatabyjsonObject.get("District").toString();
                pincode = resultdatabyjsonObject.get("pincode").toString();
                State = resultdatabyjsonObject.get("State").toString();
            }

            // Save all customer details to SharedPreferences
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("CRN_CustomerDetails", 0).edit();
            editor.putString("firstName", firstName);
            editor.putString("lastName", lastName);
            editor.putString("dob", dob);
            editor.putString("emailID", email);
            editor.putString("middleName", middleName);
            editor.putString("mobileNo", mobileNumber);
            editor.putString("salutation", salutation);
            editor.putString("message", message);
            editor.putString("status", status);
            // "Existing" is the value fillCustomerDetails checks before locking the personal
            // fields against editing.
            editor.putString("customerType", "Existing");
            editor.putString("Gender", gender);
            editor.putString("Door_Number_Building_Road", Door_Number_Building_Road);
            editor.putString("Street", Street);
            editor.putString("Area_Locality_Sector", Area_Locality_Sector);
            editor.putString("Landmark", Landmark);
            editor.putString("Village_Town_City", Village_Town_City);
            editor.putString("District", District);
            editor.putString("pincode", pincode);
            editor.putString("State", State);

            // commit writes synchronously, so the details are stored before openStep builds the
            // next step, whose onCreateView reads them.
            editor.commit();

            try {
                // The age check compares the date of birth with today moved back 60 years: a
                // customer born 61 years ago has a birth date before that reference and is blocked
                // with no navigation, one born 59 years ago passes. If the offering category is
                // absent the comparison throws, the catch below swallows it and the step still
                // advances.
                if (CreateLeadActivity.offeringValues.get("x_offeringcategory").equalsIgnoreCase(
                        "Life Insurance")) {
                    // The date of birth is expected as MM-dd-yyyy; a value in another form throws
                    // while parsing, the check is skipped through the catch below, and navigation
                    // goes ahead.
                    SimpleDateFormat dp = new SimpleDateFormat("MM-dd-yyyy");
                    String referenceDate = formatDateYearsAgo("MM-dd-yyyy");
                    Date dob_Date = dp.parse(dob);
                    Date refDt = dp.parse(referenceDate);
                    if (dob_Date != null && refDt != null && refDt.after(dob_Date)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Error");
                        builder.setMessage("Sorry you cannot avail this offering as the age limit exceeds");
                        builder.setCancelable(false);

                        // Setup the button
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                        return;
                    }
                }
                else if (CreateLeadActivity.offeringValues.get("x_offeringcategory")
                        .equalsIgnoreCase("CROSS SELL")
                        && (CreateLeadActivity.offeringValues.get("x_offeringname").equalsIgnoreCase(
                        "L084")
                        || CreateLeadActivity.offeringValues.get("x_offeringname")
                        .equalsIgnoreCase("L0112") || CreateLeadActivity.offeringValues
                        .get("x_offeringname").equalsIgnoreCase("L0146"))) {
                    SimpleDateFormat dp = new SimpleDateFormat("MM-dd-yyyy");
                    String referenceDate = formatDateYearsAgo("MM-dd-yyyy");
                    Date dob_Date = dp.parse(dob);
                    Date refDt = dp.parse(referenceDate);
                    if (dob_Date != null && refDt != null
                            && refDt.after(dob_Date)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Error");
                        builder.setMessage("Sorry you cannot avail this offering as the age limit exceeds");
                        builder.setCancelable(false);

                        // Setup the button
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the age check passed or did not apply, or when its evaluation threw.
            navigationListener.openStep(screenName, 0);

        }
            else if (resultBO.getProcessId().equals("AVAILFOSDROPDOWN")){

                // The flag answer is a JSON array; only the "flag" of its first element is read.
                String flag = ((JSONObject) new JSONArray(responseData).get(0)).get("flag").toString();

                System.out.println("FLAGTRACE: "+flag);

                SharedPreferences.Editor editor = getActivity().getSharedPreferences("SubmitLeadToFOS", 0).edit();

                // Y sets the FOS boolean true and the other false; W and A set the FOS boolean
                // false and the other true; anything else is stored as N with both false.
                // populateSpinner later reads these to trim the customer type and substatus
                // options.
                if (flag.equals("Y")) {
                    editor.putString("FLAG", "Y"); // Saving string
                    editor.putBoolean("IS_SubmitLeadToFOS", true);
                    editor.putBoolean("IS_SubmitLeadToBalic", false);
                    editor.commit();
                }
                else if (flag.equals("W"))
                {
                    editor.putString("FLAG", "W"); // Saving string
                    editor.putBoolean("IS_SubmitLeadToFOS", false);
                    editor.putBoolean("IS_SubmitLeadToBalic", true);
                    editor.commit();
                }
                else if (flag.equals("A"))
                {
                    editor.putString("FLAG", "A"); // Saving string
                    editor.putBoolean("IS_SubmitLeadToFOS", false);
                    editor.putBoolean("IS_SubmitLeadToBalic", true);
                    editor.commit();
                }
                else {
                    editor.putString("FLAG", "N"); // Saving string
                    editor.putBoolean("IS_SubmitLeadToFOS", false);
                    editor.putBoolean("IS_SubmitLeadToBalic", false);
                    editor.commit();
                }
                navigationListener.openStep(screenName, 0);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Moves the current date back 60 years and formats it with the pattern. onResult parses the
     * text again with the same pattern, which drops the time of day, so for example 14:30 becomes
     * midnight and the age comparison works on whole dates only.
     */
    public static String formatDateYearsAgo(final String pattern) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -60);
        final Date dateTime = calendar.getTime();
        return new SimpleDateFormat(pattern).format(dateTime);
    }




    /**
     * Shows a non-cancellable progress dialog, sends the offering category and variant from
     * fieldValues as a one-object JSON array labelled AVAILFOSDROPDOWN, and runs CallPlatProTask
     * with this fragment as callback; handling continues in onResult or onError.
     */
    private void checkFlagStatus(LanroliaProperties props,String caller) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please hold on while we getting flag ..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        this.asyncTasks = new ArrayList();
        ResultDataBO resultDataBean = new ResultDataBO();

        try {
            getActivity().getSharedPreferences("SubmitLeadToFOS", 0);
        } catch (Exception e) {
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a missing category or variant is simply
            // absent from the request.
            jsonObject.put("x_offering_category", this.fieldValues.get("x_offeringcategory"));
            jsonObject.put("x_offering_variant", this.fieldValues.get("x_offeringvariant"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jArray = new JSONArray();
        jArray.put(jsonObject);
        resultDataBean.setStatusMessage("AVAILFOSDROPDOWN");
        resultDataBean.setJsonData(jArray);
        AsyncTask<ResultDataBO, Exception, Boolean> asyncTask = new CallPlatProTask(getActivity(), this);
        this.asyncTasks.add(asyncTask);
        // The serial executor queues this task behind any other AsyncTask already running on it.
        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new ResultDataBO[]{resultDataBean});

    }


    /**
     * Same pattern as checkFlagStatus, labelled CRNVALIDATION, sending one x_crn_no value: x_CRN
     * when that key exists, even if empty, otherwise x_URN, otherwise an empty string.
     */
    private void checkCustomerCrn(LanroliaProperties props,String caller) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please hold on while we are getting existing customer details..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        this.asyncTasks = new ArrayList();
        ResultDataBO resultDataBean = new ResultDataBO();

        JSONObject jsonObject = new JSONObject();
        try {
            String CrnValue = "";

            if(fieldValues.containsKey("x_CRN")) {
                CrnValue = fieldValues.get("x_CRN");
            }
            else if (fieldValues.containsKey("x_URN"))
            {
                CrnValue = fieldValues.get("x_URN");
            }
            jsonObject.put("x_crn_no",CrnValue);
            } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jArray = new JSONArray();
        jArray.put(jsonObject);
        resultDataBean.setStatusMessage("CRNVALIDATION");
        resultDataBean.setJsonData(jArray);
        AsyncTask<ResultDataBO, Exception, Boolean> asyncTask = new CallPlatProTask(getActivity(), this);
        this.asyncTasks.add(asyncTask);
        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new ResultDataBO[]{resultDataBean});
    }



    /**
     * Event Listeners
     */
    private void setButtonListeners() {
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    /**
     * Picks a builder by the lowercased data type: "date", "select", "typeandsearch" and "cb" get
     * their own builders, and every other type, including email, mobile, number and multiselect,
     * becomes a text field whose keyboard, filters and listeners addTextField chooses from the
     * same string.
     */
    private void dispatchField(String dataType, final Bean_Webon webon) {
        switch (dataType.toLowerCase()) {
            case "date":
                addDateField(webon);
                break;
            case "select":
                addSpinnerField(webon);
                break;
            case "typeandsearch":
                addAutoCompleteField(webon,dataType);
                break;

            case "cb":
                addCheckBoxField(webon);
                break;
            default:
                addTextField(webon, dataType);
        }
    }


    /**
     * A field with an empty parent action is always added; any action other than "hide" means it
     * is never added here. A "hide" field is added only when its parent's current value occurs,
     * ignoring case, inside its parent param value: parent value "Existing" with param value
     * "New,Existing" shows it, and an empty parent value hides it. The parent value is sought in
     * fieldValues, then in the offering, prospect, address and personal maps, so a field chosen on
     * another step can control fields here.
     */
    private void addFieldIfVisible(Bean_Webon webon) {

        if (webon == null) return;

        try {
            String controlType = webon.getDataType();
            String action = webon.getParentFormAction(); // hide, etc.
            String parentAttr = webon.getParentControlId();
            String visibleAttrId = webon.getParentParamVal();

            if (!action.equalsIgnoreCase("")) {
                if (!action.equalsIgnoreCase("hide")) {
                    return;
                }
                String selectedValue = fieldValues.get(parentAttr);

                if (selectedValue == null) {
                    if (CreateLeadActivity.offeringValues.containsKey(parentAttr)) {
                        selectedValue = CreateLeadActivity.offeringValues.get(parentAttr);
                    } else if (CreateLeadActivity.prospectValues.containsKey(parentAttr)) {
                        selectedValue = CreateLeadActivity.prospectValues.get(parentAttr);
                    } else if (CreateLeadActivity.addressValues.containsKey(parentAttr)) {
                        selectedValue = CreateLeadActivity.addressValues.get(parentAttr);
                    } else if (CreateLeadActivity.personalValues.containsKey(parentAttr)) {
                        selectedValue = CreateLeadActivity.personalValues.get(parentAttr);
                    }
                }

                if (TextUtils.isEmpty(selectedValue)) return;

                if ((visibleAttrId == null || !visibleAttrId.toLowerCase().contains(selectedValue.toLowerCase()))) {
                    return; // Hide this field
                }
            }

            dispatchField(controlType, webon);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * For each child already in the container whose definition is in the list, takes that
     * definition out of the list and rebuilds the field in edit mode, replacing the child at its
     * index; the definitions left over are then inserted normally by sequence. The list passed in
     * is changed by this.
     */
    private void addWebonFields(ArrayList<Bean_Webon> webons) {
        if(webons==null){
            return;
        }
        String tag = "";
        for (int i = 0; i < fieldContainer.getChildCount(); i++) {
            View view = fieldContainer.getChildAt(i);
            tag = view.getTag().toString();


            for (int j = 0; j < webons.size(); j++) {
                Bean_Webon bean_webon = webons.get(j);
                if (bean_webon.getJsonName().equalsIgnoreCase(tag)) {
                    webons.remove(j);
                    editMode = true;
                    currentFieldTag = bean_webon.getJsonName();
                    addFieldIfVisible(bean_webon);
                }
            }
        }
        editMode = false;
        addVisibleFields(webons);
    }

    /**
     * Only the Personal Information step is checked; other steps report no duplicate. The lookup
     * uses the mobile number, the promoter's first name when present or else the lead's first
     * name, and the product category name from the repository for the chosen offering name; with a
     * promoter name the enterprise name is also matched. Any exception is treated as not a
     * duplicate, so Next goes ahead.
     */
    private boolean isDuplicateLead() {
        try {
            if (!"Personal Information".equalsIgnoreCase(screenName))
                return false;

            String mobile = fieldValues.get("x_mobile");
            String promoterFirstName = "";
            String leadFirstName = "";

            if (fieldValues.get("x_promoter_fname") != null)
                promoterFirstName = fieldValues.get("x_promoter_fname");
            if (fieldValues.get("x_lead_fname") != null)
                leadFirstName = fieldValues.get("x_lead_fname");

            String product = CreateLeadActivity.offeringValues.get("x_offeringname");
            String comp = repository.getProductCategoryName(product, context);
            String enterprise = CreateLeadActivity.offeringValues.get("x_name_of_enterprise");

            if (TextUtils.isEmpty(promoterFirstName))
                return repository.leadExists(leadFirstName, mobile, comp);

            return repository.leadExists(promoterFirstName, mobile, comp, enterprise);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Two passes over the children: the first gathers the definitions of the fields on screen, the
     * second copies each widget's value into fieldValues and, when validateForError is true,
     * checks it. Text values are stored trimmed, checkboxes as "Y" or "N", date views as their
     * text. The first failure's message is shown in a dialog; Previous calls this with false just
     * to collect values and clear errors.
     */
    private Boolean validateForm(boolean validateForError) {
        String tag = "";
        boolean isValid = true;
        String errorMessage = "";
        ArrayList<Bean_Webon> webonss = new ArrayList<>();
        Bean_Webon bean_webon = new Bean_Webon();

        try {

            for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                tag = fieldContainer.getChildAt(i).getTag().toString();
                for (int j = 0; j < webons.size(); j++) {
                    Bean_Webon b=webons.get(j);
                    if (b.getJsonName().equalsIgnoreCase(tag)) {
                        webonss.add(b);
                        break;
                    }
                }
            }

            isValid = true;
            errorMessage = "";
            for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                tag = fieldContainer.getChildAt(i).getTag().toString();

                // Text, email, mobile, number and type-and-search fields all sit in a
                // TextInputLayout.
                if (fieldContainer.getChildAt(i) instanceof TextInputLayout) {
                    TextInputLayout textInputLayout = (TextInputLayout) fieldContainer.getChildAt(i);
                    EditText editText = textInputLayout.getEditText();
                    if (textInputLayout.getError() != null)
                        textInputLayout.setError("");
                    fieldValues.put(tag, editText.getText().toString().trim());
                    for (int j = 0; j < webonss.size(); j++) {
                        Bean_Webon webonsObject = webonss.get(j);
                        if (webonsObject.getJsonName().equalsIgnoreCase(tag)) {
                            bean_webon = webonsObject;
                            break;
                        }
                    }
                    if (bean_webon != null && validateForError) {
                        // The mandatory rule applies only when the definition has a min length; a
                        // mandatory field with no min length is not checked for emptiness here.
                        // With min length "6", empty text gives "Please enter", "1234" gives
                        // "Please enter valid".
                        if (bean_webon.getMandatory().equalsIgnoreCase("1") && !TextUtils.isEmpty(bean_webon.getMinLength())) {

                            if (editText.getText().toString().trim().length() == 0) {

                                textInputLayout.getEditText().setError("Please enter " + bean_webon.getParamName());
                                textInputLayout.requestFocus();

                                // errorMessage keeps the first failure for the dialog; later
                                // failures still mark their fields and take the focus, so focus
                                // ends on the last failing field.
                                if (TextUtils.isEmpty(errorMessage))
                                    errorMessage = "Please enter " + bean_webon.getParamName();
                                isValid = false;

                            } else if (editText.getText().toString().trim().length() < Integer.parseInt(bean_webon.getMinLength().trim())) {

                                textInputLayout.getEditText().setError("Please enter valid " + bean_webon.getParamName());
                                textInputLayout.requestFocus();
                                if (TextUtils.isEmpty(errorMessage))
                                    errorMessage = "Please enter valid " + bean_webon.getParamName();
                                isValid = false;
                            }
                        } else {
                            // Optional fields are checked for min length only when something was
                            // typed.
                            if (editText.getText().toString().trim().length() > 0 && !TextUtils.isEmpty(bean_webon.getMinLength())) {
                                if (editText.getText().toString().trim().length() < Integer.parseInt(bean_webon.getMinLength().trim())) {

                                    textInputLayout.getEditText().setError("Please enter valid " + bean_webon.getParamName());
                                    textInputLayout.requestFocus();
                                    if (TextUtils.isEmpty(errorMessage))
                                        errorMessage = "Please enter valid " + bean_webon.getParamName();
                                    isValid = false;
                                }
                            }
                        }

                        // An email is checked against Android's Patterns.EMAIL_ADDRESS, and only
                        // when not empty.
                        if ("email".equalsIgnoreCase(bean_webon.getDataType())) {
                            if (editText.getText().toString().trim().length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches()) {

                                textInputLayout.getEditText().setError("Please enter correct " + bean_webon.getParamName());
                                textInputLayout.requestFocus();

                                if (TextUtils.isEmpty(errorMessage))
                                    errorMessage = "Please enter correct " + bean_webon.getParamName();
                                isValid = false;
                            }
                        }


                        // A mobile number must start with 6, 7, 8 or 9; its length comes only from
                        // the min-length rule above. "5123456789" fails here.
                        if ("mobile".equalsIgnoreCase(bean_webon.getDataType()) && editText.getText().toString().trim().length() > 0) {
                            final String str = editText.getText().toString();
                            if (!TextUtils.isEmpty(str) && !str.startsWith("9") && !str.startsWith("8")
                                    && !str.startsWith("7") && !str.startsWith("6")) {

                                textInputLayout.getEditText().setError("Please enter correct " + bean_webon.getParamName());
                                textInputLayout.requestFocus();

                                if (TextUtils.isEmpty(errorMessage))
                                    errorMessage = "Please enter correct " + bean_webon.getParamName();
                                isValid = false;
                            }
                        }
                    }

                } else if (fieldContainer.getChildAt(i) instanceof Spinner) {
                            // For a spinner only the mandatory rule is checked, against
                            // fieldValues, which onLovSelected fills with the selected code; the
                            // default "Select" entry has an empty code, so leaving it selected
                            // counts as empty.
                            for (int j = 0; j < webonss.size(); j++) {
                                Bean_Webon webonsObject = webonss.get(j);
                                if (webonsObject.getJsonName().equalsIgnoreCase(tag)) {
                                    bean_webon = webonsObject;
                                    break;
                                }
                            }

                            if (bean_webon != null && validateForError && bean_webon.getMandatory().equalsIgnoreCase("1")) {
                                if (TextUtils.isEmpty(fieldValues.get(tag))) {

                                    if (TextUtils.isEmpty(errorMessage))
                                        errorMessage = "Please select " + bean_webon.getParamName();
                                    isValid = false;
                                }
                            }

                } else if (fieldContainer.getChildAt(i) instanceof RelativeLayout) {
                    RelativeLayout layout = (RelativeLayout) fieldContainer.getChildAt(i);

                    TextView textView = (TextView) layout.getChildAt(0);

                    if (textView != null && textView instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) textView;
                        if(checkBox.isChecked())
                            fieldValues.put(tag, "Y");
                        else
                            fieldValues.put(tag, "N");
                    }
                } else if (fieldContainer.getChildAt(i) instanceof TextView) {
                    for (int j = 0; j < webonss.size(); j++) {
                        Bean_Webon b=webonss.get(j);
                        if (b.getJsonName().equalsIgnoreCase(tag)) {
                            bean_webon = b;
                            break;
                        }
                    }
                    TextView textView = (TextView) fieldContainer.getChildAt(i);
                    fieldValues.put(tag, textView.getText().toString());
                    if (bean_webon != null && validateForError && bean_webon.getMandatory().equalsIgnoreCase("1")) {
                        if (textView.getText().toString().trim().length() <= (TextUtils.isEmpty(bean_webon.getMinLength()) ? 0 : Integer.parseInt(bean_webon.getMinLength()))) {
                            textView.setError("Please enter " + bean_webon.getParamName());
                            textView.requestFocus();
                            isValid = false;
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog appears only when validating and some failure produced a message.
        if (!isValid && validateForError) {
            if (!TextUtils.isEmpty(errorMessage))
                AppUtils.showMessageDialog(context, errorMessage);
        }
        return isValid;
    }

    /**
     * Keeps ASCII letters, dots and spaces and drops everything else from the inserted text.
     * Returning null accepts the insertion unchanged; otherwise the stripped text is returned, so
     * typing "Ab1c" inserts "Abc". A Spanned source keeps its spans on the shortened copy.
     */
    public static InputFilter createLettersOnlyFilter() {
        return new InputFilter() {
            private boolean isAllowed(char c) {
                // Letters, dots and spaces only
                Pattern pattern = Pattern.compile("^[a-zA-Z. ]+$");
                return pattern.matcher(String.valueOf(c)).matches();
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder(end - start);
                boolean hasInvalidChar = false;

                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isAllowed(c)) {
                        builder.append(c);
                    } else {
                        hasInvalidChar = true;
                    }
                }

                if (!hasInvalidChar) {
                    return null; // Keep original char sequence
                }

                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(builder);
                    TextUtils.copySpansFrom((Spanned) source, start, builder.length(),
                            null, sp, 0);
                    return sp;
                } else {
                    return builder;
                }
            }
        };
    }

    /**
     * insertedPositions is kept ascending; the sequence is recorded at the first slot holding a
     * larger number and that slot's index is returned. With [1, 3, 7] and 5 the list becomes [1,
     * 3, 5, 7] and 2 is returned, so the view goes before the field with sequence 7. A number
     * already present is not recorded and the list size is returned, placing the view after the
     * recorded fields. The result is a valid child index only while the container holds exactly
     * the recorded fields.
     */
    private int findInsertIndex(int position) {
        for (int i = 0; i <insertedPositions.size(); i++) {
            if (insertedPositions.get(i) < position) {
                continue;
            } else if (insertedPositions.get(i) == position) {
                return insertedPositions.size();
            } else { // we are at insert point
                insertedPositions.add(i, position);
                return i;
            }
        }
        // if here, then greater than all
        insertedPositions.add(position);
        // The appended number is unique, because an equal number would have returned earlier, so
        // indexOf finds it as the last entry.
        return insertedPositions.indexOf(position);
    }

    // Adds the fields that depend on the changed field and restores their values
    private void onDependentChanged(Bean_Webon webon,String selectedKey) {
        // Collects the definitions whose parent control id equals the changed field's json name
        // and adds or rebuilds them. Stored values are put back into a dependent only when the
        // stored parent value equals the parent's current value: stored parent "A" with current
        // "A" restores the child, a switch to "B" leaves it empty. Then, per screen, at most one
        // saved spinner selection is restored; that selection fires onItemSelected again, which
        // reaches here and handles the next one.
        ArrayList<Bean_Webon> dependents =new  ArrayList<>();
        ArrayList<Bean_Webon> Webons =new  ArrayList<>();
        if (webon == null) return;

        String parentTag = webon.getJsonName(); // The tag of the controlling field

        for (int i =0; i < webons.size(); i++) {
            Bean_Webon item = (Bean_Webon) webons.get(i);
            if (item.getParentControlId().equalsIgnoreCase(parentTag )) {
                Webons.add(item);
                dependents.add(item);
            }
        }

        addWebonFields(Webons);
        ConcurrentHashMap<String, String> tempValues = new ConcurrentHashMap<>();



        for (int i = 0; i < dependents.size(); i++) {
            Bean_Webon depWebon = dependents.get(i);
            if (screenValues.containsKey(depWebon.getJsonName())) {
                if(screenValues.containsKey(parentTag)) {
                    if(screenValues.get(parentTag)!=null && screenValues.get(parentTag).equalsIgnoreCase(fieldValues.get(parentTag)))
                        tempValues.put(depWebon.getJsonName(), screenValues.get(depWebon.getJsonName()));
                }
            }
        }
        // With customer type "New" the CRN is blanked before refilling, so a stored CRN does not
        // come back.
        if(tempValues.containsKey("x_CRN") && typeOfCustomerSpinner!= null &&  typeOfCustomerSpinner.getSelectedItem().toString().equals("New") )
        {
            tempValues.put("x_CRN", "");
        }
        fillFormValues(tempValues);


        // Restore previously saved selections
        if(screenName.equals("Offering Information"))
        {
            // With the default entry added by populateSpinner, a count above 2 means a real choice
            // exists, and a count of 1 means the single option is already selected. Restoring
            // starts only while the flag is off, and setting it keeps later selections from
            // restarting the restore. These tests need the variant and name spinners on this
            // screen; if one is missing the exception ends in onLovSelected's catch.
            if(  (offeringVariantSpinner.getAdapter().getCount() >2 && !CreateLeadActivity.restoring)
                    || (offeringNameSpinner.getAdapter().getCount()>2 && offeringVariantSpinner.getAdapter().getCount() == 1 && !CreateLeadActivity.restoring && !offeringVariantSpinner.getSelectedItem().toString().contains("Select"))
                    ||(!offeringNameSpinner.getSelectedItem().toString().contains("Select") && offeringVariantSpinner.getAdapter().getCount() == 1 && !CreateLeadActivity.restoring && !offeringVariantSpinner.getSelectedItem().toString().contains("Select")))
            {
                CreateLeadActivity.restoring = true;
                restoreOfferingFields();
            }
            else if(primaryIdSpinner!= null && !offeringVariantSpinner.getSelectedItem().toString().contains("Select"))
            {
                restorePrimaryId();
            }
        }
        else if(screenName.equals("Prospect Information"))
        {
            // The first of customer type, visit, outcome, purpose and substatus that still shows
            // its "Select" entry gets its saved value; customer type and visit also need more than
            // two items. Each restored selection calls back through onItemSelected, which reaches
            // this chain again for the next spinner.
            if (typeOfCustomerSpinner != null
                    && typeOfCustomerSpinner.getAdapter().getCount() > 2
                    && typeOfCustomerSpinner.getSelectedItem().toString().contains("Select")) {
                CreateLeadActivity.restoring = true;
                restoreCustomerType();
            } else if (visitSpinner != null
                    && visitSpinner.getAdapter().getCount() > 2
                    && visitSpinner.getSelectedItem().toString().contains("Select")) {
                CreateLeadActivity.restoring = true;
                try {
                    selectSpinnerValue(visitSpinner, savedValues.get("x_visit"));
                }catch (Exception ex) {
                }
            }
            else if(outcomeSpinner !=null && outcomeSpinner.getSelectedItem().toString().contains("Select"))
            {
                CreateLeadActivity.restoring = true;
                try {
                    selectSpinnerValue(outcomeSpinner, savedValues.get("x_outcome_of_visit"));
                }catch (Exception ex) {
                }
            }
            else if(purposeSpinner !=null && purposeSpinner.getSelectedItem().toString().contains("Select"))
            {
                CreateLeadActivity.restoring = true;
                try {
                    selectSpinnerValue(purposeSpinner, savedValues.get("x_purpose_of_visit"));
                }catch (Exception ex) {
                }
            } else if(substatusSpinner !=null && substatusSpinner.getSelectedItem().toString().contains("Select"))
            {
                CreateLeadActivity.restoring = true;
                try {
                    selectSpinnerValue(substatusSpinner, savedValues.get("x_substatus"));
                }catch (Exception ex) {
                }
            }
        }
    }


    /**
     * Each field is restored in its own try, so a missing view, a null saved value or a value not
     * found skips only that field. Keys carry the "~n" suffixes exactly as they appear in the
     * fields' json names.
     */
    private void restoreOfferingFields() {
        try {
            selectSpinnerValue(offeringVariantSpinner, savedValues.get("x_offeringvariant"));
        }catch (Exception ex) {
        }


        try {
            selectSpinnerValue(businessTypeSpinner, savedValues.get("x_business_type"));

        } catch (Exception ex) {
        }
        try {
            selectSpinnerValue(relationshipSpinner, savedValues.get("x_relationship"));


        } catch (Exception ex) {
        }
        try {


            String x_primary_id_value =savedValues.get("x_primary_id");
            // The saved primary id can carry a line break followed by three spaces; it is removed
            // so the text can equal the item text compared in selectSpinnerValue.
            if (x_primary_id_value.contains("\r\n   ")) {
                x_primary_id_value = x_primary_id_value.replace("\r\n   ", "");
            }
            selectSpinnerValue(primaryIdSpinner, x_primary_id_value);
        }catch (Exception ex) {
        }

        try {

            cbDate1View.setText(savedValues.get("x_cb_date~1"));

        }catch (Exception ex) {
        }

        try {

            cbDate2View.setText(savedValues.get("x_cb_date~2"));

        }catch (Exception ex) {
        }

        try {

            loanAmountField.setText(savedValues.get("x_loan_amount~3"));
        }catch (Exception ex) {
        }

        try {

            exposureField.setText(savedValues.get("x_current_exposer_in_bureau~2"));
        }catch (Exception ex) {
        }

        try {

            cbCheckField.setText(savedValues.get("x_cb_check_done~2"));
        }catch (Exception ex) {
        }

        try {

            biometricField.setText(savedValues.get("x_biometric"));
        }catch (Exception ex) {
        }

        try {

            loanPurposeField.setText(savedValues.get("x_loan_purpose~3"));
        }catch (Exception ex) {
        }


    }

    /**
     * Puts only the saved primary id back, after the same line-break cleanup as
     * restoreOfferingFields.
     */
    private void restorePrimaryId() {
        try {
            if (primaryIdSpinner.getSelectedItem().toString().contains("Select")) {
                primaryIdSpinner.getAdapter().getCount();
            }
            String x_primary_id_value =savedValues.get("x_primary_id");
            if (x_primary_id_value.contains("\r\n   ")) {
                x_primary_id_value = x_primary_id_value.replace("\r\n   ", "");
            }
            selectSpinnerValue(primaryIdSpinner, x_primary_id_value);
        }catch (Exception ex) {
        }


    }
    /**
     * The saved customer type is matched against the spinner's item text; any failure is ignored.
     */
    private void restoreCustomerType() {
        try {
            selectSpinnerValue(typeOfCustomerSpinner, savedValues.get("x_type_of_customer"));
        }catch (Exception ex) {
        }

    }

    /**
     * Compares each item's toString with the value exactly, case included, and selects the first
     * match; a null value or no match leaves the selection unchanged. A changed selection later
     * fires onItemSelected.
     */
    private void selectSpinnerValue(Spinner spinner, String valueToSelect) {
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equals(valueToSelect)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    // Remove views/tags for dependent fields
    private void removeFieldsByValue(String oldValue) {

        // Builds the list of definitions in view order, marks the fields to drop, clears their
        // values and their sequence numbers, then removes their views from last to first so
        // earlier removals do not shift later indexes. Indexes into that list equal child indexes
        // only while every child has a definition in webons.
        String tag = "";

        final ArrayList<Integer> positions=new ArrayList<Integer>();
        ArrayList<Bean_Webon> Webons = new ArrayList<>();
        ArrayList<String> WeboData = new ArrayList<>();
        if (oldValue != null) {

            try {
                for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                    tag = fieldContainer.getChildAt(i).getTag().toString();

                    for (int j = 0; j < webons.size(); j++) {
                        Bean_Webon b=webons.get(j);
                        if (b.getJsonName().equalsIgnoreCase(tag)) {
                            Webons.add(b);
                            break;
                        }
                    }
                }

                for (int i = 0; i < Webons.size(); i++) {
                    Bean_Webon webon = Webons.get(i);
                    // A field is marked when its parent is the changed control and its visibleOn
                    // contains the old value, case-insensitively, or when its parent was marked
                    // earlier in this loop.
                    // Children that come after their parent in view order are therefore removed
                    // along with it.
                    if (Constants.variable_tag.equalsIgnoreCase(webon.getParentControlId()) && webon.getParentParamVal() != null && webon.getParentParamVal().toLowerCase().contains(oldValue.toLowerCase()) || WeboData.contains(webon.getParentControlId())) {
                        positions.add(i);
                        WeboData.add(webon.getJsonName());
                        fieldValues.remove(webon.getJsonName());
                        // Integer.valueOf selects the remove(Object) overload, so the sequence
                        // number itself is deleted rather than the entry at that index.
                        insertedPositions.remove(Integer.valueOf(Integer.parseInt(webon.getParamSeq())));
                    }
                }
                for (int i = positions.size() - 1; i >= 0; i--) {  // Traverse in reverse to avoid index shifting

                    // On Offering Information the removals are posted to run after the current
                    // event; on other steps views go at once.
                    if(screenName.equals("Offering Information"))
                    {

                        final int position = i;
                        // The child is captured now, so the posted removal still targets the right
                        // view even if indexes have shifted before it runs.
                        final View child = fieldContainer.getChildAt((Integer) positions.get(position));
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                fieldContainer.removeView(child);
                                fieldContainer.invalidate();
                            }
                        });
                    }
                    else {
                        fieldContainer.removeViewAt((Integer) positions.get(i));
                    }
                }
                fieldContainer.invalidate();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }







    /**
     * Opens DatePickerFragment seeded with today's year, zero-based month and day, and writes the
     * chosen date as yyyy-MM-dd into the view. The value reaches fieldValues only when
     * validateForm reads the view.
     */
    private void showDatePicker(final TextView textInputEditText) {
        DatePickerFragment fragment = new DatePickerFragment();
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        fragment.setArguments(args);
        fragment.setDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                textInputEditText.setText(df.format(calendar.getTime()));
                textInputEditText.setFocusable(true);
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    /**
     * Binds webons and screenValues to the activity's static list and map for this screen, so
     * edits made here are visible to every later fragment for the same step. An unknown name
     * throws, which onCreateView catches, leaving an empty form.
     */
    private void initScreenData() {
        switch (screenName){
            case "Prospect Information":
                webons = CreateLeadActivity.prospectWebons;
                screenValues = CreateLeadActivity.prospectValues;
                break;
            case "Personal Information":
                webons = CreateLeadActivity.personalWebons;
                screenValues = CreateLeadActivity.personalValues;
                break;
            case "Address":
                webons = CreateLeadActivity.addressWebons;
                screenValues = CreateLeadActivity.addressValues;
                break;

            case "Offering Information":
                webons = CreateLeadActivity.offeringWebons;
                screenValues = CreateLeadActivity.offeringValues;
                break;


            default:
                throw new IllegalArgumentException("Unknown Screen name has passed in Create lead form");
        }
    }

    /**
     * Hiding Previous on Offering Information means direction 2 is never sent from that step.
     */
    private void bindViews(View view) {

        fieldContainer = view.findViewById(R.id.ll_hard);

        previousButton = view.findViewById(R.id.btn_previous);
        cancelButton = view.findViewById(R.id.btn_cancel);
        nextButton = view.findViewById(R.id.btn_next);
        if("Offering Information".equalsIgnoreCase(screenName)) {
            previousButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns, in their original order, the options whose property equals the type ignoring case;
     * for property GETSTATUS only descriptions containing "Prospect Assigned-L" are kept. A null
     * definition gives an empty list.
     */
    private ArrayList<Bean_Lov> filterLovsByType(String type,Bean_Webon bean_webon) {

        ArrayList<Bean_Lov> filteredList = new ArrayList<>();
        if(bean_webon != null){
            for(int i=0; i<lovs.size();i++){
                Bean_Lov lov = lovs.get(i);
                if(lov.getProperty().equalsIgnoreCase(type)){
                    if(lov.getProperty().equalsIgnoreCase("GETSTATUS"))
                    {
                        if(lov.getValueDesc().contains("Prospect Assigned-L")) {
                            filteredList.add(lov);
                        }
                    }
                    else {
                        filteredList.add(lov);
                    }
                }
            }
        }
        return filteredList;
    }


    /**
     * Refills linkedLovs with the options whose parent property equals the parent control id, then
     * keeps those whose parent code matches the parent's current value and whose property equals
     * linkedId. With parent value "P1" only options carrying parent code "P1" remain; with no
     * parent value nothing matches and the list is empty. Null is returned only for a null
     * parentId or an exception.
     */
    private ArrayList<Bean_Lov> loadLinkedLovs(String parentId, String linkedId) {
        try {

            if (parentId != null) {

                if(linkedLovs.size()>0){
                    linkedLovs.clear();
                }

                for (int i = 0; i < lovs.size(); i++) {
                    Bean_Lov lov = lovs.get(i);
                    if (lov.getParentProperty().equalsIgnoreCase(parentId)) {
                        linkedLovs.add(lov);
                    }
                }
                // could be null
                String incomingValue = fieldValues.get(parentId);

                return filterLovsByValue(linkedId, incomingValue);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Case-insensitive match on parent code first, then on property; a null identifier matches
     * nothing, so the result is empty rather than null.
     */
    private ArrayList<Bean_Lov> filterLovsByValue(String filterfield, String identifier){
        try {
            ArrayList<Bean_Lov> filteredLovs=new ArrayList<>();
            ArrayList<Bean_Lov> linked=new ArrayList<>();

            for (int j=0;j<linkedLovs.size();j++) {
                Bean_Lov lov = linkedLovs.get(j);
                if (lov.getParentCode().equalsIgnoreCase(identifier)) {
                    linked.add(lov);
                }
            }

            if (linked.size()>0) {
                for (int x = 0; x < linked.size(); x++) {
                    if (linked.get(x).getProperty().equalsIgnoreCase(filterfield)) {
                        filteredLovs.add(linked.get(x));
                    }
                }
            }
            return filteredLovs;
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * A fresh map on every onCreateView; values from a previous view survive only if they were
     * copied into screenValues on navigation.
     */
    private void initLovMap() {
        fieldValues = new ConcurrentHashMap<>();
    }


    /**
     * Looks up location values for the pincode and the offering name, falls back to an empty
     * offering name when nothing is found, and pushes the returned keys into matching widgets
     * through fillFormValues. An empty pincode or missing repository does nothing.
     */
    private void fillFromPincode(String value,String offeringvariantName) {
        try {
            if (!value.isEmpty() && repository != null) {
                HashMap<String,String> values =null;
                values= repository.getLocationByPincode(value,offeringvariantName);
                if(values == null)
                    values= repository.getLocationByPincode(value,"");
                if (values != null) {
                    fillFormValues(new ConcurrentHashMap<String,String>(values));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * For each key that has a view with the same tag: text fields show the value and record it,
     * with "null" and "0" shown as empty and not recorded; checkbox containers are checked on "Y"
     * and never unchecked; spinners record the code and select it. Keys without a view are
     * skipped, so one map can serve several screens.
     */
    private void fillFormValues(ConcurrentHashMap<String, String> values) {
        System.out.println("TRACEVARIENT1");
        for (String controlTag : values.keySet()) {
            String incomingValue = "";
            View view = fieldContainer.findViewWithTag(controlTag);
            if (view == null) {
                continue;
            }
            if (view instanceof TextInputLayout) {

                incomingValue = values.get(controlTag);
                if ("null".equalsIgnoreCase(incomingValue)) {
                    incomingValue = "";
                }
                TextInputLayout textInputLayout = (TextInputLayout) view;
                EditText editText = textInputLayout.getEditText();
                if (incomingValue != null) {
                    if (!incomingValue.equalsIgnoreCase("null") && !incomingValue.equalsIgnoreCase("0")) {

                        editText.setText(incomingValue);
                        fieldValues.put(controlTag, incomingValue);
                    } else {
                        editText.setText("");
                    }
                }
            }
            else if(view instanceof RelativeLayout) {

                try {
                    String value = values.get(controlTag);
                    RelativeLayout color = (RelativeLayout) view;
                    CheckBox chBox = (CheckBox) color.getChildAt(0);
                    if ("Y".equalsIgnoreCase(value)) {
                        chBox.setChecked(true);

                        fieldValues.put(controlTag, value);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
                else if (view instanceof Spinner) {
                    final Spinner spinner = (Spinner) view;
                    incomingValue = values.get(controlTag);
                    if ("null".equalsIgnoreCase(incomingValue)) {
                        incomingValue = "";
                    }

                    if (!TextUtils.isEmpty(incomingValue)) {
                        fieldValues.put(controlTag, incomingValue);
                    }

                    Bean_Lov bLov = null;
                    String lovValue = "";
                    // The description is taken from the last option whose code matches, searching
                    // all options, not only this spinner's list.
                    for (int i = 0; i < lovs.size(); i++) {
                        bLov = lovs.get(i);
                        if (bLov.getValueCode().equalsIgnoreCase(incomingValue)) {
                            lovValue = bLov.getValueDesc();
                        }
                    }
                    ArrayList<Bean_Lov> spinnerItems = new ArrayList<>();
                    int itemCount = spinner.getAdapter().getCount();
                    if (itemCount > 0) {
                        for (int i = 0; i < itemCount; i++) {
                            spinnerItems.add((Bean_Lov) spinner.getAdapter().getItem(i));
                        }
                        // A code missing from the adapter is added as an extra item, described as
                        // found above, so a stored value can still be selected; contains relies on
                        // Bean_Lov.equals to decide whether it is already listed.
                        if (incomingValue != null && !incomingValue.isEmpty()) {
                            Bean_Lov x = new Bean_Lov();
                            x.setValueDesc(lovValue);
                            x.setValueCode(incomingValue);

                            if (!spinnerItems.contains(x)) {
                                spinnerItems.add(x);
                                ((LovSpinnerAdapter) spinner.getAdapter()).setLovs(spinnerItems);
                            }
                            for (int i = 0; i < spinnerItems.size(); i++) {
                                if (spinnerItems.get(i).getValueCode().equalsIgnoreCase(incomingValue)) {
                                    final int position = i;
                                    // The selection is posted so it applies after the adapter
                                    // change, and onItemSelected fires afterwards, not during this
                                    // loop.
                                    spinner.post(new Runnable() {
                                        @Override
                                        public void run() {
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
     * Wraps a checkbox in a RelativeLayout tagged with the json name; validateForm and
     * fillFormValues read the checkbox as child 0 of that container. A field named "Self Assign"
     * starts checked, so it is stored as "Y" unless unchecked.
     */
    private void addCheckBoxField(Bean_Webon webon) {


        try {
            LinearLayout.LayoutParams layoutParams;
            int cbHeight = Math.round(AppUtils.dpToPx(50, context));

            RelativeLayout containerLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, cbHeight);
            viewParams.setMargins(5, 5, 5, 10);
            containerLayout.setLayoutParams(viewParams);
            containerLayout.setPadding(10, 10, 10, 10);
            containerLayout.setTag(webon.getJsonName());
            Drawable cbDrawable = ContextCompat.getDrawable(context,
                    R.drawable.edittext_bg);
            containerLayout.setBackground(cbDrawable);

            layoutParams = new AppBarLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, cbHeight);

            layoutParams.setMargins(5, 5, 5, 10);
            CheckBox cb = new CheckBox(context);
            cb.setLayoutParams(layoutParams);
            cb.setTextColor(getResources().getColor(R.color.colorPrimary));
            cb.setTag(webon.getJsonName());
            cb.setText(webon.getParamName());
            if(webon.getParamName().equals("Self Assign"))
            {
                cb.setChecked(true);
            }
            containerLayout.addView(cb);

            if (!editMode) {
                int viewPosition = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
                fieldContainer.addView(containerLayout, viewPosition);
            }
            else {

                // Replacement keeps the child at the same index and does not touch
                // insertedPositions, because the field's sequence is already recorded.
                for(int i=0;i<fieldContainer.getChildCount();i++)
                {
                    if(currentFieldTag.equalsIgnoreCase(fieldContainer.getChildAt(i).getTag().toString()))
                    {
                        fieldContainer.removeViewAt(i);
                        fieldContainer.addView(containerLayout,i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only if a text field tagged with the given name is on screen; then the given layout's
     * EditText is filled from the stored "lat", "lng" or "alt" preference chosen by that name.
     * Other names fill nothing, and the scan stops at the first matching child.
     */
    private void fillGeoField(String value,TextInputLayout inputLayout) {
        try {

            for (int loop = 0; loop < this.fieldContainer.getChildCount(); loop++) {
                View view = this.fieldContainer.getChildAt(loop);
                if (view instanceof TextInputLayout) {
                    TextInputLayout textInputLayout = (TextInputLayout) view;
                    if (textInputLayout.getTag().toString().equalsIgnoreCase(value)) {
                        String valueFor = value.toLowerCase();
                        switch(valueFor) {
                            case "x_latitude":
                                EditText editTextLat= inputLayout.getEditText();
                                String lat = AppUtils.getStringPref("lat", "",context);
                                editTextLat.setText(lat);
                                return;
                            case "x_longitude":
                                EditText editTextLng = inputLayout.getEditText();
                                String lng = AppUtils.getStringPref("lng", "",context);
                                editTextLng.setText(lng);
                                return;
                            case "x_altitude":
                                EditText editTextAlt = inputLayout.getEditText();
                                String altitude = AppUtils.getStringPref("alt", "",context);
                                editTextAlt.setText(altitude);
                                return;
                            default:
                                return;
                        }

                    }
                }}
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Builds an EditText inside a TextInputLayout, keeps references for known json names, sets a
     * hint marked "*" when mandatory and a length limit from maxLength, 500 when empty. It then
     * attaches behaviour by type (pincode lookup, number grouping, voter id pattern, multi-select
     * dialog, date-time pickers), sets keyboard and filters, and places the field by sequence or
     * in place of the field being rebuilt.
     */
    private void addTextField(final Bean_Webon webon, final String controlType) {

        final TextInputLayout inputTextLayout = new TextInputLayout(context);

        final EditText editText = new EditText(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Math.round(AppUtils.dpToPx(50, context)));
        params.setMargins(5, 5, 5, 10);
        editText.setLayoutParams(params);
        editText.setPadding(10, 10, 10, 10);

        if(webon.getJsonName().equals("x_CRN"))
        {
            crnField = editText;
        }
        if(webon.getJsonName().equals("x_promoter_fname") || webon.getJsonName().equals("x_lead_fname"))
        {
            firstNameField = editText;
        }

        if(webon.getJsonName().equals("x_promoter_lname") ||webon.getJsonName().contains("x_lead_lname"))
        {
            lastNameField = editText;
        }

        if(webon.getJsonName().equals("x_promoter_mname") || webon.getJsonName().equals("x_lead_mname"))
        {
            middleNameField = editText;
        }

        if(webon.getJsonName().equals("x_email"))
        {
            emailField = editText;
        }

        if(webon.getJsonName().equals("x_mobile"))
        {
            mobileField = editText;
        }

        if(webon.getJsonName().equals("x_doorno"))
        {
            doorNumberField = editText;
        }
        if(webon.getJsonName().equals("x_streetname"))
        {
            streetField = editText;
        }
        if(webon.getJsonName().equals("x_area"))
        {
            areaField = editText;
        }
        if(webon.getJsonName().equals("x_landmark"))
        {
            landmarkField = editText;
        }
        if(webon.getJsonName().equals("x_village"))
        {
            villageField = editText;
        }
        if(webon.getJsonName().equals("x_district"))
        {
            districtField = editText;
        }
        if(webon.getJsonName().equals("x_pincode"))
        {
            pincodeField = editText;
        }
        if(webon.getJsonName().equals("x_state"))
        {
            stateField = editText;
        }
        if(webon.getJsonName().equals("x_city"))
        {
            cityField = editText;
        }

        if(webon.getJsonName().equals("x_customer_name"))
        {
            customerNameField  = editText;
        }
        // x_mobile and x_email also fill the mobileNumberField and emailIdField references, so
        // both reference sets point at the same widget.
        if(webon.getJsonName().equals("x_mobile_number") || webon.getJsonName().equals("x_mobile"))
        {
            mobileNumberField  = editText;
        }
        if(webon.getJsonName().equals("x_email_id") || webon.getJsonName().equals("x_email"))
        {
            emailIdField   = editText;
        }

        if(webon.getJsonName().equals("x_current_exposer_in_bureau~2"))
        {
            exposureField    = editText;
        }

        if(webon.getJsonName().equals("x_cb_check_done~2"))
        {
            cbCheckField    = editText;
        }

        if(webon.getJsonName().equals("x_biometric"))
        {
            biometricField    = editText;
        }
        if(webon.getJsonName().equals("x_loan_purpose~3"))
        {
            loanPurposeField    = editText;
        }

        if(webon.getJsonName().equals("x_loan_amount~3"))
        {
            loanAmountField    = editText;
        }


        editText.setHint(webon.getMandatory().equalsIgnoreCase("1") ? webon.getParamName() + "*" : webon.getParamName());
        editText.setHintTextColor(context.getResources().getColor(R.color.colorPrimary));
        editText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        if(!"multiselect".equalsIgnoreCase(controlType))
        {
            editText.setSingleLine(true);
        }


        // A field with isEnabled "N" cannot take focus by touch, yet code can still set its text.
        if (webon.getIsEnabled().equalsIgnoreCase("N")) {
            editText.setFocusableInTouchMode(false);
        }

         // Slot 0 holds the length limit and slot 1 a pattern filter chosen by type below. Types
         // with no pattern install only the length filter; "alpha" and "alphaspace" install only
         // the letters filter, and "text" sets no filter, so those three have no length limit.
         final InputFilter[] FilterArray = new InputFilter[2];
        if (!webon.getMaxLength().isEmpty()) {
            FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(webon.getMaxLength()));
        }
        else //maxium size every field should take
        {
            FilterArray[0] = new InputFilter.LengthFilter(500);
        }


        // The watcher is attached when the fixed value is "reload", the param action is "validate"
        // or a reload process id exists, but its body acts only for x_pincode.
        if(webon.getFixedValue().equalsIgnoreCase("reload") || webon.getParamAction().equalsIgnoreCase("validate") || !webon.getCgReloadProcessId().isEmpty()){
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


                    // The offering name for the lookup comes from the activity's offering values,
                    // or from this screen's fieldValues when empty there. With maxLength "6",
                    // typing the sixth digit runs the location lookup. Deleting the last of six
                    // digits (start 5, before 1) blanks city and state, resets the
                    // x_preferred_jc_for_tagging spinner to its first item and shows an error.
                    if ("x_pincode".equalsIgnoreCase(webon.getJsonName())) {
                        String alias = "";
                        String x_offeringname = CreateLeadActivity.offeringValues.get("x_offeringname");
                        if (TextUtils.isEmpty(x_offeringname)) {
                            alias = fieldValues.get("x_offeringname");
                        } else {
                            alias = x_offeringname;
                        }
                        final String pincode = alias;

                        int pincodeNum = Integer.parseInt(webon.getMaxLength());
                        if (charSequence.length() == pincodeNum) {
                            fillFromPincode(charSequence.toString(), pincode);
                            inputTextLayout.setErrorEnabled(false);
                        } else if (start == 0) {
                            inputTextLayout.setErrorEnabled(false);
                        }
                        if (start == Integer.parseInt(webon.getMaxLength()) - 1 && before == 1) {
                            ConcurrentHashMap<String, String> mapEmptyValues = new ConcurrentHashMap<>();
                            mapEmptyValues.put("x_city", "");
                            mapEmptyValues.put("x_state", "");
                            View view = fieldContainer.findViewWithTag("x_preferred_jc_for_tagging");
                            if (view instanceof Spinner) {
                                ((Spinner) view).setSelection(0);
                            }
                            fillFormValues(mapEmptyValues);
                            inputTextLayout.setError("Please enter " + webon.getParamName());
                            return;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        if("formatnumber".equalsIgnoreCase(controlType))
        {
            editText.addTextChangedListener(new TextWatcher() {
                        private String lastText = "";

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {

                        }

                        String formattedNumber = "";
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {
                            // Strips commas, keeps the last character apart and groups the rest in
                            // pairs from the right: "1234567" becomes "12,34,567", "12345" becomes
                            // "12,345". The watcher removes itself while replacing the text so
                            // setText does not call it again, and the cursor goes to the end.
                            if(s.length() > 3) {
                                editText.removeTextChangedListener(this);
                                String value = s.toString();
                                value = value.replace(",", "");
                                char lastChar = value.charAt(value.length() - 1);

                                formattedNumber = "";
                                int counter = 0;
                                for(int loop = value.length()-2; loop>=0; loop--) {
                                    formattedNumber = value.charAt(loop) + formattedNumber;
                                    counter++;
                                    if (counter % 2 == 0 && loop > 0) {
                                        formattedNumber = "," + formattedNumber;
                                    }
                                }
                                formattedNumber += lastChar;
                                editText.setText(formattedNumber);
                                editText.setSelection(formattedNumber.length());

                                editText.addTextChangedListener(this);
                            }
                        }



                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
        }

        if("alphaspace".equalsIgnoreCase(controlType))
        {
            editText.addTextChangedListener(new TextWatcher() {
                private String lastText = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = s.toString();
                    Pattern pattern = Pattern.compile(getString(R.string.alphaspace));
                    pattern.matcher(text).find();
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }

             // The pattern strings for each type come from string resources; the type is trimmed
             // and lowercased first, so "Mobile " and "mobile" act alike.
             String inputType="";
              inputType= controlType.toLowerCase();

              switch (inputType.trim()){

                  case "formatnumber":
                      editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                      FilterArray[1] =  AppUtils.createPatternFilter(getString(R.string.number_formatter));
                      editText.setFilters(FilterArray);
                      break;

                  case "mobile":
                      editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                      FilterArray[1] =  AppUtils.createPatternFilter(getString(R.string.number));
                      editText.setFilters(FilterArray);
                      break;

                  case "number":
                      editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                      FilterArray[1] =  AppUtils.createPatternFilter(getString(R.string.number));
                      editText.setFilters(FilterArray);
                      break;

                  case "text":
                      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                      break;

                  case "alphadot":
                      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                      FilterArray[1] =  AppUtils.createPatternFilter(getString(R.string.alphadot));
                      editText.setFilters(FilterArray);
                      break;

                  // Letters-only typing uses createLettersOnlyFilter in place of every other
                  // filter.
                  case "alpha":
                      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                      editText.setFilters(new InputFilter[] {createLettersOnlyFilter()});
                      break;

                  case "voterid":
                      editText.setFilters(new InputFilter[]{FilterArray[0]});
                      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                      break;
                  case "multiselect":

                      editText.setSingleLine(false);
                      editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                      editText.setFilters(new InputFilter[]{FilterArray[0]});
                      break;

                  case "alphanumeric":
                      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                      FilterArray[1] =  AppUtils.createPatternFilter(getString(R.string.alphanumeric));
                      editText.setFilters(FilterArray);
                      break;

                  case "alphaspace":
                      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                      editText.setFilters(new InputFilter[] {createLettersOnlyFilter()});
                      break;
                  default:
                      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                      editText.setFilters(new InputFilter[]{FilterArray[0]});
                      break;
              }

        // Options are the field's param name followed by the descriptions of options whose
        // property equals the reload process id, duplicates dropped, order kept. The field takes
        // no focus; a touch opens a multi-choice dialog that starts with nothing checked. Picking
        // "A" and "B" shows "A, B" and stores "[A, B]" in fieldValues, which validateForm later
        // overwrites with the shown text "A, B".
        if("multiselect".equalsIgnoreCase(controlType)) {
            Set<String> optionSet = new LinkedHashSet<String>();
            final List<String> optionList = new ArrayList<String>();
            String field = webon.getCgReloadProcessId()!=null ? webon.getCgReloadProcessId(): "";
            for(Bean_Lov lov: lovs){
                if(field.equals(lov.getProperty())) {
                    optionSet.add(webon.getParamName().trim());
                    optionSet.add(lov.getValueDesc());
                }
            }
            optionList.addAll(optionSet);

            editText.setFocusable(false);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        final String[] cities = optionList.toArray(new String[0]);
                        final ArrayList selectedItems = new ArrayList<>();  // collect selected items

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(webon.getParamName());
                        builder.setCancelable(false); // prevent cancel by outside click

                        builder.setMultiChoiceItems(cities, null, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                if (isChecked) {
                                    optionList.get(which);
                                    selectedItems.add(optionList.get(which));
                                    DebugLogger.logVerbose("sel item **",""+optionList.get(which));

                                } else if (selectedItems.contains(optionList.get(which))) {
                                    selectedItems.remove(optionList.get(which));
                                }
                            }
                        });

                        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    String selected = "";
                                    if(selectedItems.size()>0){
                                        editText.setText(selectedItems.toString().replace("[","").replace("]",""));
                                    } else{
                                        editText.setText(selected);
                                    }

                                    fieldValues.put(webon.getJsonName(),selectedItems.toString());
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            }
                        });

                        // Cancel button
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        //  Create and show dialog
                        AlertDialog dialog = builder.create();
                        dialog.show();



                        return true;
                    }
                    return false;
                }
            });
        }

        // The first three characters must be uppercase letters and every later one a digit; when
        // the last character breaks that rule it is cut off, so typing "AB1" leaves "AB". The
        // watcher detaches around the correction so its own setText does not re-enter it.
        if ("voterid".equalsIgnoreCase(controlType)) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    try {
                        editText.removeTextChangedListener(this);
                        if (charSequence.length() > 0) {
                            if (charSequence.length() < 4) {
                                char character = charSequence.charAt(charSequence.length() - 1);
                                boolean isLetter = Character.isLetter(character);
                                boolean isUppercase = Character.isUpperCase(character);
                                if (!isLetter || !isUppercase) {
                                    CharSequence newCharSequence = charSequence.toString().substring(0, charSequence.length() - 1);
                                    editText.setText(newCharSequence.toString());
                                    editText.setSelection(newCharSequence.length());
                                }
                            } else {
                                char number = charSequence.charAt(charSequence.length() - 1);
                                boolean isNumber = Character.isDigit(number);
                                if (!isNumber) {
                                    CharSequence newCharSequence = charSequence.toString().substring(0, charSequence.length() - 1);
                                    editText.setText(newCharSequence.toString());
                                    editText.setSelection(newCharSequence.length());
                                }
                            }
                        }
                        editText.addTextChangedListener(this);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }

        // A touch opens a date picker and then a 24-hour time picker and writes "yyyy-MM-dd
        // HH:mm:00". Hour and minute are padded to two digits, so 9:05 becomes "09:05:00".
        if ("datetime".equalsIgnoreCase(controlType)) {

            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Get current date
                        final Calendar c = Calendar.getInstance();
                        int mYear = c.get(Calendar.YEAR);
                        int mMonth = c.get(Calendar.MONTH);
                        int mDay = c.get(Calendar.DAY_OF_MONTH);
                        final int mHour = c.get(Calendar.HOUR_OF_DAY);
                        final int mMinute = c.get(Calendar.MINUTE);


                        // Date Picker Dialog
                        DatePickerDialog dpd = new DatePickerDialog(context,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view,
                                                          int year, int monthOfYear,
                                                          int dayOfMonth) {

                                        final Calendar c = Calendar.getInstance();
                                        c.set(Calendar.YEAR, year);
                                        c.set(Calendar.MONTH, monthOfYear);
                                        c.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                                        final SimpleDateFormat dateFormat = new SimpleDateFormat(
                                                "yyyy-MM-dd");

                                        final TimePickerDialog mTimePicker;
                                        mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

                                            @Override
                                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                                String displayDate="";
                                                String time="";
                                                String hour;
                                                if(selectedHour <=9)
                                                {
                                                    hour="0"+ selectedHour;
                                                }
                                                else {
                                                    hour = String.valueOf(selectedHour);
                                                }

                                                if(selectedMinute == 0)
                                                {
                                                    time = hour + ":" + "00" + ":00";
                                                }
                                                else if(selectedMinute <=9)
                                                {
                                                    time = hour + ":" + "0"+selectedMinute + ":00";
                                                }
                                                else
                                                    {
                                                    time = hour + ":" + String.valueOf(selectedMinute) + ":00";
                                                }
                                                displayDate = dateFormat.format(c.getTime());
                                                displayDate = displayDate+" "+time;
                                                editText.setText(displayDate);

                                            }
                                        }, mHour, mMinute, true);
                                        mTimePicker.setTitle("Select Time");

                                        mTimePicker.show();

                                    }
                                }, mYear, mMonth, mDay);
                        // The minimum is one second before now, so today can still be picked and
                        // earlier days cannot.
                        dpd.getDatePicker().setMinDate(
                                System.currentTimeMillis() - 1000);
                        dpd.setTitle("Select date");

                        dpd.show();
                        return true; // Consume the touch event
                    }

                    return false; // Let other events pass through

                }
            });

        }

         // Both views carry the tag; findViewWithTag checks a view before its children, so lookups
         // from the container find the TextInputLayout, which is what validateForm and
         // fillFormValues expect.
         editText.setTag(webon.getJsonName());
        inputTextLayout.setTag(webon.getJsonName());


        inputTextLayout.addView(editText);

        if (!editMode) {
            int viewPosition = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
            fieldContainer.addView(inputTextLayout, viewPosition);
        }
        else {

            for(int i=0;i<fieldContainer.getChildCount();i++)
            {
                if(currentFieldTag.equalsIgnoreCase(fieldContainer.getChildAt(i).getTag().toString()))
                {
                    fieldContainer.removeViewAt(i);
                    fieldContainer.addView(inputTextLayout,i);
                }
            }
        }

        // Geo values are filled after placement because fillGeoField looks for the field among the
        // container's children.
        if(webon.getFetchPos().equalsIgnoreCase("y")) {
            final String fieldTag = editText.getTag().toString();
            fillGeoField(fieldTag,inputTextLayout);
        }

    }

    /**
     * A type-and-search field: an AutoCompleteTextView in a TextInputLayout whose suggestions are
     * the options with a property equal to the reload process id, shown from the first character
     * through each item's toString. Every text change stores the trimmed text in fieldValues, so
     * the stored value is whatever was typed, picked from the list or not.
     */
    private void addAutoCompleteField(final Bean_Webon webon,String controlType) {

        final AutoCompleteTextView autoText;

        TextInputLayout inputTextLayout = new TextInputLayout(context);

        autoText = new AutoCompleteTextView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Math.round(AppUtils.dpToPx(50, context)));
        params.setMargins(5, 5, 5, 10);
        autoText.setLayoutParams(params);
        autoText.setPadding(10, 10, 10, 10);


        autoText.setHint(webon.getMandatory().equalsIgnoreCase("1") ? webon.getParamName() + "*" : webon.getParamName());
        autoText.setHintTextColor(context.getResources().getColor(R.color.colorPrimary));
        autoText.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        autoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoText.showDropDown(); // force show from first char
            }
        });

        autoText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the first tap the view has no focus yet, so performing the click shows the
                // list straight away instead of waiting for typing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!v.hasFocus()) { // show dropdown first time
                        v.performClick();
                    }
                }
                return false;
            }
        });
        if(!"multiselect".equalsIgnoreCase(controlType))
        {
            autoText.setSingleLine(true);
        }

        if (webon.getIsEnabled().equalsIgnoreCase("N")) {
            autoText.setFocusableInTouchMode(false);
        }

        InputFilter[] FilterArray = new InputFilter[2];
        if (!webon.getMaxLength().isEmpty()) {
            FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(webon.getMaxLength()));
        }
        else //maxium size every field should take
        {
            FilterArray[0] = new InputFilter.LengthFilter(500);
        }

        autoText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        FilterArray[1] =  AppUtils.createPatternFilter(getString(R.string.spclchar2));
        autoText.setFilters(FilterArray);


        autoText.setTag(webon.getJsonName());
        inputTextLayout.setTag(webon.getJsonName());

        inputTextLayout.addView(autoText);

        //Lov values fetching for Autocomplete textview
        String field = webon.getCgReloadProcessId();
        ArrayList<Bean_Lov> fieldsll = filterLovsByType(field,webon);

        ArrayAdapter<Bean_Lov> autoCompleteAdapter = new ArrayAdapter<Bean_Lov>(context, R.layout.spinnerlayout, fieldsll);
        autoCompleteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        autoText.setAdapter(autoCompleteAdapter);

        autoText.setThreshold(1); // start showing suggestions from 1 character
        autoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    System.out.println("");
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("");

                fieldValues.put(webon.getJsonName(),s.toString().trim());

            }
            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("");
            }
        });




        if (!editMode) {
            int viewPosition = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
            fieldContainer.addView(inputTextLayout, viewPosition);
        }
        else {

            for(int i=0;i<fieldContainer.getChildCount();i++)
            {
                if(currentFieldTag.equalsIgnoreCase(fieldContainer.getChildAt(i).getTag().toString()))
                {
                    fieldContainer.removeViewAt(i);
                    fieldContainer.addView(inputTextLayout,i);
                }
            }
        }

    }


    /**
     * A non-focusable TextView that opens the date picker on click. It is added as a bare
     * TextView, which is how validateForm recognises date fields. The two x_cb_date views are kept
     * for restoreOfferingFields.
     */
    private void addDateField(Bean_Webon webon) {

        try {
            TextView editText = new TextView   (context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Math.round(AppUtils.dpToPx(50, context)));

            params.setMargins(5, 5, 5, 5);
            params.gravity = Gravity.CENTER;
            editText.setLayoutParams(params);
            editText.setPadding(20, 15, 10, 10);
            editText.setHint("Select " + webon.getParamName());
            editText.setTextSize(16f);
            editText.setTextColor(this.getResources().getColor(
                    R.color.colorPrimary));
            editText.setHintTextColor(this.getResources().getColor(
                    R.color.colorPrimary));
            editText.setSingleLine(true);
            editText.setTag((String) webon.getJsonName());
            editText.setFocusable(false);

            Drawable edttxtBack = ContextCompat.getDrawable(context,
                    R.drawable.edittext_bg);
            editText.setBackground(edttxtBack);
            if(webon.getJsonName().equals("x_cb_date~1"))
            {
                cbDate1View = editText;
            }

            if(webon.getJsonName().equals("x_cb_date~2"))
            {
                cbDate2View = editText;
            }
            final TextView textInputEditText = editText;

            if (!editMode) {
                int viewPosition = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
                fieldContainer.addView(editText, viewPosition);
            }
            else {

                for(int i=0;i<fieldContainer.getChildCount();i++)
                {
                    if(currentFieldTag.equalsIgnoreCase(fieldContainer.getChildAt(i).getTag().toString()))
                    {
                        fieldContainer.removeViewAt(i);
                        fieldContainer.addView(editText, i);
                    }
                }
            }
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(textInputEditText);
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


    }


    /**
     * Keeps spinner references by json name; the offering category reference is kept only on
     * Prospect Information, where lockOfferingCategory uses it. The spinner reaches the screen
     * only through populateSpinner, so a field whose options fail to load is never added.
     */
    private void addSpinnerField(final Bean_Webon webon) {
        if (webon != null) {
            try {

                Spinner spinner = new Spinner(context);
                if(webon.getJsonName().equals("x_type_of_customer"))
                {
                    typeOfCustomerSpinner = spinner;
                }
                if(webon.getJsonName().equals("x_visit"))
                {
                    visitSpinner = spinner;
                }
                if(webon.getJsonName().equals("x_substatus"))
                {
                    substatusSpinner = spinner;
                }
                if(webon.getJsonName().equals("x_purpose_of_visit"))
                {
                    purposeSpinner = spinner;
                }

                if(webon.getJsonName().equals("x_outcome_of_visit"))
                {
                    outcomeSpinner = spinner;
                }


                if(screenName.equals("Prospect Information")) {
                    if (webon.getJsonName().equals("x_offeringcategory")) {
                        offeringCategorySpinner = spinner;
                    }
                }
                if(webon.getJsonName().equals("x_offeringvariant"))
                {
                    offeringVariantSpinner = spinner;
                }
                if(webon.getJsonName().equals("x_offeringname"))
                {
                    offeringNameSpinner = spinner;
                }
                if(webon.getJsonName().equals("x_relationship"))
                {
                    relationshipSpinner = spinner;
                }

                if(webon.getJsonName().equals("x_business_type"))
                {
                    businessTypeSpinner = spinner;
                }
                if(webon.getJsonName().equals("x_primary_id"))
                {
                    primaryIdSpinner = spinner;
                }



                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Math.round(AppUtils.dpToPx(50, context)));
                params.setMargins(5, 5, 5, 10);
                spinner.setLayoutParams(params);

                Drawable spinnerBack = ContextCompat.getDrawable(context, R.drawable.spinner_background);
                spinner.setBackground(spinnerBack);

                loadSpinnerOptions(webon,spinner);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    }

    /**
     * Only fields with fixed value "lov_property_id" and a non-empty reload process id get
     * options. x_l2_assign with reload id "getL2emp" loads employees for the stored position code,
     * except for the role value compared below, where the field is skipped; other fields with a
     * parent control get linked options and the rest get options by property.
     */
    private void loadSpinnerOptions(Bean_Webon webon,Spinner spinner) {
        if (webon != null) {
            try {
                String controlTypeId = webon.getFixedValue();
                String parentId = webon.getCgReloadProcessId();
                //getting this field lovs
                if (!controlTypeId.isEmpty() && !parentId.isEmpty() && controlTypeId.equalsIgnoreCase("lov_property_id")) {
                    String parentAttributeId = webon.getParentControlId();
                    ArrayList<Bean_Lov> lovsList = null;
                    if (!TextUtils.isEmpty(parentAttributeId)) {

                        if("getL2emp".equalsIgnoreCase(parentId) && "x_l2_assign".equalsIgnoreCase(webon.getJsonName())) {
                            String role = AppUtils.getStringPref("EMPLOYEE_ROLE","",context);

                            if (role.equalsIgnoreCase("JFS Level 2")) {
                                return;
                            }
                            String data = AppUtils.getStringPref(Constants.POSITION_CODE,"",context);

                            lovsList = repository.getEmployeeLovs(data);
                        }else{
                            lovsList = loadLinkedLovs(parentAttributeId, parentId);
                        }
                    }else{

                        String field = webon.getCgReloadProcessId();
                        if(field == null) {
                            return;
                        }

                        lovsList = filterLovsByType(field,webon);
                    }
                    populateSpinner(lovsList, spinner,webon);
                } else if (controlTypeId.isEmpty()) {
                    parentId.isEmpty();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * When the network is up, trims the options by the flags stored from the AVAILFOSDROPDOWN
     * answer; offline the full list is shown. Then adds the default entry unless exactly one
     * option remains, sets the adapter with this fragment as listener, and places the spinner.
     * Setting the adapter leads to an onItemSelected call for the initial item once laid out.
     */
    private void populateSpinner(ArrayList<Bean_Lov> lovsList,Spinner spn, Bean_Webon webon) {
        if(spn!=null) {
            String identifer_var= webon.getJsonName();



            SharedPreferences prefs = getActivity().getSharedPreferences("SubmitLeadToFOS", 0);
            String flag = prefs.getString("FLAG", "");
            boolean IS_SubmitLeadToFOS = prefs.getBoolean("IS_SubmitLeadToFOS", false);
            boolean IS_SubmitLeadToBalic = prefs.getBoolean("IS_SubmitLeadToBalic", false);
            System.out.println("FLAGTRACESIZE: " + identifer_var + "size:  " + lovsList.size());

           if(AppUtils.isNetworkAvailable(getActivity())) {

               // With the second submit boolean false, "Prospect Send to Insurer" is removed, and
               // "Submit Lead to FOS" too when the FOS boolean is false.
               if (identifer_var.equals("x_substatus") && lovsList.size() > 0 && IS_SubmitLeadToBalic == false) {
                   for (int i = 0; i < lovsList.size(); i++) {
                       if (lovsList.get(i).getValueDesc().equals("Prospect Send to Insurer")) {
                           lovsList.remove(i);
                           break;
                       }
                   }
                   for (int i = 0; i < lovsList.size(); i++) {
                       if (IS_SubmitLeadToFOS == false) {
                           if (lovsList.get(i).getValueDesc().equals("Submit Lead to FOS")) {
                               lovsList.remove(i);
                               break;
                           }
                       }
                   }
               }
               // Flags A and W leave only the "Existing" customer type when that option is
               // present.
               if (identifer_var.equals("x_type_of_customer") && lovsList.size() > 0 && (flag.equals("A") || flag.equals("W"))) {
                   int length1 = lovsList.size();
                   for (int i = 0; i < length1; i++) {
                       if (lovsList.get(i).getValueDesc().equals("Existing")) {
                           Bean_Lov tempExisting = lovsList.get(i);

                           lovsList.clear();

                           lovsList.add(tempExisting);
                           break;
                       }
                   }
               }

               // With the second submit boolean true, flag A removes "Submit Lead to FOS"; any
               // other flag leaves "Prospect Send to Insurer" as the only substatus.
               if (identifer_var.equals("x_substatus") && lovsList.size() > 0 && IS_SubmitLeadToBalic == true) {
                   int length1 = lovsList.size();
                   for (int i = 0; i < length1; i++) {
                       if (lovsList.get(i).getValueDesc().equals("Prospect Send to Insurer")) {
                           if (!flag.equals("A")) {
                               Bean_Lov temp16 = lovsList.get(i);
                               lovsList.clear();
                               lovsList.add(temp16);
                               break;
                           }
                       } else if (flag.equals("A")) {
                           if (lovsList.get(i).getValueDesc().equals("Submit Lead to FOS")) {
                               lovsList.remove(i);
                               break;
                           }
                       }
                   }
               }
           }
            LovSpinnerAdapter spinnerAdapter=null;

            // A single option gets no default entry, so it is selected at once and reported to
            // onItemSelected; the restore logic reads a count of 1 as already chosen.
            if(lovsList.size() == 1){
                    spinnerAdapter = new LovSpinnerAdapter(context, lovsList);
            }else{

                //added default option
                Bean_Lov defaultLov = new Bean_Lov();
                defaultLov.setValueCode("");
                defaultLov.setValueDesc( webon.getMandatory().equalsIgnoreCase("1") ? "Select " + webon.getParamName()+"*" : "Select " + webon.getParamName() );

                // The default entry has an empty code, which validateForm treats as nothing
                // selected; it is inserted into the list that was passed in.
                lovsList.add(0, defaultLov); // adding default Select option.
                spinnerAdapter = new LovSpinnerAdapter(context, lovsList);

            }

            spn.setPadding(10, 10, 10, 10);
            spn.setTag( webon.getJsonName());
            spn.setAdapter(spinnerAdapter);
            spn.setOnItemSelectedListener(this);
            spinnerAdapter.notifyDataSetChanged();

            if (!editMode) {
                int viewPosition = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
                fieldContainer.addView(spn, viewPosition);
            }
            else {

                for(int i=0;i<fieldContainer.getChildCount();i++)
                {
                    if(currentFieldTag.equalsIgnoreCase(fieldContainer.getChildAt(i).getTag().toString()))
                    {
                        fieldContainer.removeViewAt(i);
                        fieldContainer.addView(spn,i);
                    }
                }
            }

        }
    }


    /**
     * Definitions are tried in list order, but each field's position comes from its param
     * sequence, not from this order.
     */
    private void addVisibleFields(ArrayList<Bean_Webon> webons) {
        if(webons==null){
            return;
        }
        try {
            for (int i = 0; i < webons.size(); i++) {
                Bean_Webon lov = webons.get(i);
                addFieldIfVisible(lov);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            screenName = getArguments().getString("screen_name");
        }
        context=getActivity();

        if (getActivity() instanceof CreateLeadFragment.StepNavigationListener) {
            navigationListener = (CreateLeadFragment.StepNavigationListener) getActivity();
        }
        else{
            throw new RuntimeException(getActivity().toString() +
                    " must implement OnFragmentInteractionListener");
        }

        repository=LeadDatabaseHelper.getInstance(context);
        lovs=CreateLeadActivity.lovList;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("TRACEVARIENT2");
        if(parent.getTag()!=null) {
            Bean_Webon webon = new Bean_Webon();
            for (int i = 0; i < webons.size(); i++) {
                Bean_Webon lo = webons.get(i);
                if (parent.getTag().toString().equalsIgnoreCase(lo.getJsonName())) {
                    webon = lo;
                    break;
                }
            }
            Constants.variable_tag = parent.getTag().toString();
            Bean_Lov lov = (Bean_Lov) parent.getSelectedItem();

            SharedPreferences.Editor editor = getActivity().getSharedPreferences("SubmitLeadToFOS", 0).edit();

           if (Constants.variable_tag.equals("x_offeringcategory")) {
                selectedCategory = lov.getValueDesc();
            }

            if (Constants.variable_tag.equals("x_offeringvariant")) {
                selectedVariant = lov.getValueDesc();
                if(CreateLeadActivity.restoring)
                {
                    savedValues.put("x_offeringvariant", ((Bean_Lov) parent.getSelectedItem()).getValueDesc());
                }
            }

            if (Constants.variable_tag.equals("x_offeringname")) {
                selectedOfferingName = lov.getValueDesc();
                if(CreateLeadActivity.restoring)
                {
                    savedValues.put("x_offeringname", ((Bean_Lov) parent.getSelectedItem()).getValueDesc());
                }
            }

            if (Constants.variable_tag.equals("x_primary_id")) {
                if(CreateLeadActivity.restoring)
                {
                    savedValues.put("x_primary_id", ((Bean_Lov) parent.getSelectedItem()).getValueDesc());
                }
            }



            // Blanking the CRN in the widget and both maps keeps neither the next validateForm nor
            // a later restore from bringing it back.
            if (webon.getJsonName().equals("x_type_of_customer") && lov.getValueDesc().equals("New") && crnField != null) {
                crnField.setText("");
                if (fieldValues.containsKey("x_CRN")) {
                    fieldValues.put("x_CRN", "");
                }
                if (screenValues.containsKey("x_CRN")) {
                    screenValues.put("x_CRN", "");
                }
            }



            editor.putString("x_offeringcategory", selectedCategory);
            editor.putString("x_offeringvariant", selectedVariant); // Saving string
            editor.putString("x_offeringname", selectedOfferingName); // Saving string
            editor.commit();
            //Inflate new views based on selected options
            onLovSelected(webon,(Bean_Lov) parent.getSelectedItem());


        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }






    /**
     * Copies every entry across, overwriting existing keys; keys missing from the source keep
     * their old values in the target.
     */
    private void copyValues(ConcurrentHashMap<String,String> fieldValues,ConcurrentHashMap<String,String> screenValues){

        try{

            for (Map.Entry<String, String> colletionValues : fieldValues.entrySet()) {
                screenValues.put(colletionValues.getKey(),colletionValues.getValue());
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Like copyValues but skips the offering variant and name, so those are restored only from
     * what onItemSelected records.
     */
    private void copyValuesExcluding(
            ConcurrentHashMap<String, String> fieldValues,
            LinkedHashMap<String, String> screenValues) {
        try {
            for (Map.Entry<String, String> colletionValues : fieldValues.entrySet()) {
                if (!colletionValues.getKey().equals("x_offeringvariant") &&
                        !colletionValues.getKey().equals("x_offeringname")) {
                    screenValues.put(colletionValues.getKey(), colletionValues.getValue());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * For form 15M on Prospect Information: clears the stored category, selects the item whose
     * text equals CreateLeadActivity.offeringCategory, then greys out and disables the spinner.
     * With no matching item the spinner stays enabled, and with no category spinner on screen the
     * exception ends in onCreateView's catch.
     */
    private void lockOfferingCategory() {
        if (CreateLeadActivity.formId.equals("15M")) {
            if (screenName.equals("Prospect Information")) {

                if (screenValues.containsKey("x_offeringcategory")) {
                    screenValues.put("x_offeringcategory", "");
                }
                if (fieldValues.containsKey("x_offeringcategory")) {
                    fieldValues.put("x_offeringcategory", "");
                }

                int count = offeringCategorySpinner.getAdapter().getCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        if (offeringCategorySpinner.getAdapter().getItem(i).toString().equals(CreateLeadActivity.offeringCategory)) {
                            offeringCategorySpinner.setSelection(i);
                            Drawable spinnerBack = ContextCompat.getDrawable(getActivity(), R.drawable.disable_background);
                            offeringCategorySpinner.setBackground(spinnerBack);
                            offeringCategorySpinner.setEnabled(false);
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Reads the details stored by a CRN lookup in onResult and does nothing when no first name was
     * stored. For Personal Information, form 15M puts the full name in one field with "." parts
     * dropped; other forms fill separate fields with "." for an empty last name and lock them for
     * an existing customer. For Address, area joins door, street and area, so "12", "" and "X"
     * give "12  X"; district joins landmark, village and district, trimmed; for an existing
     * customer these fields are enabled.
     */
    public void fillCustomerDetails(String field) {
        SharedPreferences savedInstanceState = getActivity().getSharedPreferences("CRN_CustomerDetails", 0);

        boolean exists = savedInstanceState.contains("firstName");
        if(exists) {
                String firstName = savedInstanceState.getString("firstName", "");
                String lastName = savedInstanceState.getString("lastName", "");
                String middleName = savedInstanceState.getString("middleName", "");
                String emailID = savedInstanceState.getString("emailID", "");
                String mobileNo = savedInstanceState.getString("mobileNo", "");
                String customerType = savedInstanceState.getString("customerType", "");


                String Door_Number_Building_Road = savedInstanceState.getString("Door_Number_Building_Road", "");
                String Street = savedInstanceState.getString("Street", "");
                String Area_Locality_Sector = savedInstanceState.getString("Area_Locality_Sector", "");
                String Landmark = savedInstanceState.getString("Landmark", "");
                String Village_Town_City = savedInstanceState.getString("Village_Town_City", "");
                String District = savedInstanceState.getString("District", "");
                String pincode = savedInstanceState.getString("pincode", "");
                String State = savedInstanceState.getString("State", "");



                if (field.equals("Personal Information")) {
                    if (CreateLeadActivity.formId.equals("15M")) {
                        if (middleName.equals(".")) {
                            middleName = "";
                        }
                        if (lastName.equals(".")) {
                            lastName = "";
                        }
                        customerNameField.setText(firstName + " " + middleName + " " + lastName);
                        emailIdField.setText(emailID);
                        mobileNumberField.setText(mobileNo);
                    }
                    else {

                        String lname="";
                        if(lastName.equals(""))
                        {
                            lname=".";
                        }
                        else  {
                            lname=lastName;
                        }
                        firstNameField.setText(firstName);
                        lastNameField.setText(lname);
                        middleNameField.setText(middleName);
                        emailField.setText(emailID);
                        mobileField.setText(mobileNo);
                        if(customerType.equals("Existing")) {

                            firstNameField.setEnabled(false);
                            lastNameField.setEnabled(false);
                            middleNameField.setEnabled(false);
                            emailField.setEnabled(false);
                            mobileField.setEnabled(false);
                        }
                    }
                }
                else if (field.equals("Address")) {

                    try {
                        if(areaField != null) {
                            String area = Door_Number_Building_Road + " " + Street + " " + Area_Locality_Sector;
                            areaField.setText(area);
                        }

                        if(districtField != null) {
                            String district = Landmark + " " + Village_Town_City + " " + District;
                            districtField.setText(district.trim());
                        }

                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    pincodeField.setText(pincode);
                    stateField.setText(State);
                    cityField.setText(Village_Town_City);
                    if(customerType.equals("Existing")) {

                        areaField.setEnabled(true);

                        if(districtField != null) {
                            districtField.setEnabled(true);
                        }
                        pincodeField.setEnabled(true);
                        stateField.setEnabled(true);
                        cityField.setEnabled(true);
                    }
                }
            }
        }

    /**
     * Previous ends restoring, copies values without checks and sends direction 2; Cancel sends 1.
     * Next validates, rejects duplicates and copies values, then: Address sends 3; Prospect
     * Information may start a CRN lookup, whose result navigates; Offering Information online
     * starts the flag lookup, whose result navigates; all other cases send 0 here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous:
                CreateLeadActivity.restoring=false;
                validateForm(false);
                copyValues(fieldValues, screenValues);
                navigationListener.openStep(screenName,2);
                break;

            case R.id.btn_next:
                System.out.println("TRACE10");
                // submitting only blocks repeats after the Address hand-off; validation still runs
                // on every press.
                if(validateForm(true) && !submitting) {
                    System.out.println("TRACE11");
                    if( isDuplicateLead()  )
                    {
                        String errorMessage = "Lead already exist for this customer with the same product";
                        AppUtils.showMessageDialog(context, errorMessage);
                        break;
                    }
                    System.out.println("TRACE12");
                    copyValues(fieldValues,screenValues );
                    System.out.println("TRACE13");
                    System.out.println("TRACE14Address");
                    if ("Address".equalsIgnoreCase(screenName)) {
                        System.out.println("TRACE16");
                        submitting = true;
                        nextButton.setEnabled(false);
                        navigationListener.openStep(screenName, 3);
                        break;
                    }
                    System.out.println("TRACE15");
                    if (screenName.equals("Prospect Information")) {
                        if(CreateLeadActivity.formId.equals("15M")) {
                            if (fieldValues.get("x_substatus") != null) {
                                if (fieldValues.get("x_substatus").contains("NEXT MEETING FIXED UP")) {
                                    // A preferred meeting time is required only when that key
                                    // exists and is empty; an absent key passes.
                                    if (fieldValues.get("x_preferred_meeting_time") !=null && fieldValues.get("x_preferred_meeting_time").equals("")) {
                                        String errorMessage = "Please select Preferred Meeting Time";
                                        AppUtils.showMessageDialog(context, errorMessage);
                                        break;
                                    }
                                }
                            }

                            // For form 15M an x_visit value decides whether the customer is
                            // existing; without x_visit the customer type decides, and with
                            // neither key the step simply stays open.
                            if (fieldValues.containsKey("x_visit")) {
                                if (fieldValues.get("x_visit").equals("Existing") || fieldValues.get("x_visit").equals("EXISTING CUSTOMER")) {
                                    if (AppUtils.isNetworkAvailable(getActivity())) {
                                        LanroliaProperties props = new PropertiesStore(context).getProperties();
                                        checkCustomerCrn(props, "LOGOUT");
                                        break;
                                    } else {
                                        AppUtils.showMessageDialog(context, "Internet connection is not available..");
                                        break;
                                    }

                                }
                            } else {
                                if (!fieldValues.containsKey("x_type_of_customer")) {
                                    break;
                                }
                                if ((fieldValues.get("x_type_of_customer").equals("Existing")) || (fieldValues.get("x_type_of_customer").equals("EXISTING CUSTOMER"))) {
                                    if (AppUtils.isNetworkAvailable(getActivity())) {
                                        LanroliaProperties props = new PropertiesStore(context).getProperties();
                                        checkCustomerCrn(props, "LOGOUT");
                                        break;
                                    } else {
                                        AppUtils.showMessageDialog(context, "Internet connection is not available..");
                                        break;
                                    }
                                }
                            }
                        }

                        else {
                            if (fieldValues.get("x_substatus") != null) {
                                if (fieldValues.get("x_substatus").contains("Meeting Fixed")) {
                                    if (fieldValues.get("x_preferred_meeting_time") !=null && fieldValues.get("x_preferred_meeting_time").equals("")) {
                                        String errorMessage = "Please select Preferred Meeting Time";
                                        AppUtils.showMessageDialog(context, errorMessage);
                                        break;
                                    }
                                }
                            }

                            if ("Existing".equals(fieldValues.get("x_type_of_customer"))) {
                                if (AppUtils.isNetworkAvailable(getActivity())) {
                                    LanroliaProperties props = new PropertiesStore(context).getProperties();
                                    checkCustomerCrn(props, "LOGOUT");
                                    break;
                                } else {
                                    AppUtils.showMessageDialog(context, "Internet connection is not available..");
                                    break;
                                }

                            }
                        }

                        // Reached only when no CRN lookup was started, since each lookup path
                        // leaves the switch first; clearing the details keeps later steps from
                        // filling in a previous lookup's customer.
                        SharedPreferences preferences = getActivity().getSharedPreferences("CRN_CustomerDetails", 0);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.commit();
                    }
                        else if(screenName.equals("Offering Information")){
                            // For form 15M the chosen category is kept for lockOfferingCategory on
                            // the Prospect Information step.
                            if(CreateLeadActivity.formId.equals("15M")) {
                                if (fieldValues.containsKey("x_offeringcategory")) {
                                    CreateLeadActivity.offeringCategory = fieldValues.get("x_offeringcategory");
                                }

                                // Offline, the flag lookup is skipped and the step moves on with
                                // whatever flags are already stored in preferences.
                                if (AppUtils.isNetworkAvailable(getActivity())) {
                                LanroliaProperties props = new PropertiesStore(context).getProperties();
                                checkFlagStatus(props, "LOGOUT");
                                break;
                                }
                            }
                            else  if(AppUtils.isNetworkAvailable(getActivity())) {
                                LanroliaProperties props = new PropertiesStore(context).getProperties();
                                checkFlagStatus(props, "LOGOUT");
                                break;
                            }

                    }

                    // Reached for Personal Information, for Prospect Information when no CRN
                    // lookup was needed, and for Offering Information when offline.
                    navigationListener.openStep(screenName, 0);

                }
                break;
            case R.id.btn_cancel:
                navigationListener.openStep(screenName, 1);
                break;
        }
    }
}
