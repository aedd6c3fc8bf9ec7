/*
 * Runs a four-step lead entry flow: offering, prospect, personal and address. Each step is shown
 * as a fragment in one container, and the activity recolours its step circles, lines and labels as
 * the user moves between steps. On creation it reads the form and position settings, then a
 * background task loads field definitions and list-of-values data into static lists that are
 * cached per form id. It then builds one empty value map per step, keyed by each field's JSON
 * name. openStep, the step navigation callback, takes an action code to move forward, go back,
 * cancel or submit. Submitting turns the four maps into JSON, stores the lead with GPS data and a
 * generated reference number, opens a success screen and starts outbound and inbound sync groups.
 */
package com.dalnelix.jfs.activities.create_lead.createLeadv2;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.create_lead.LeadAddSucessfullyActivity;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.pojo.Bean_Webon;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.sync.SyncApi;
import com.lanrolia.platwareclient.utilities.GpsTracker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CreateLeadActivity extends AppCompatActivity implements CreateLeadFragment.StepNavigationListener {

    /**
     * Default form id; onCreate overwrites it with the form_id extra, and both the loader and the
     * "15M" branches of openStep read it.
     */
    public static String formId = "1M";
    public static String offeringCategory = "";
    public static boolean restoring = true;
    public static ArrayList<Bean_Webon> prospectWebons;
    public static ArrayList<Bean_Webon> personalWebons;
    public static ArrayList<Bean_Webon> addressWebons;
    public static ArrayList<Bean_Lov> lovList;
    /**
     * Together with loadedFormId, this flag lets a new instance reuse the static lists when the
     * same form id is opened again, instead of reading the database.
     */
    public static boolean dataLoaded;
    private static String loadedFormId;
    /**
     * Per-step field values keyed by JSON name. They are static, so they outlive fragment
     * replacement. onDestroy nulls them but leaves the cached field lists in place.
     */
    public static ConcurrentHashMap<String, String> prospectValues;
    public static ConcurrentHashMap<String, String> personalValues;
    public static ConcurrentHashMap<String, String> addressValues;
    public static ArrayList<Bean_Webon> offeringWebons;
    GpsTracker gpsTracker;
    AlertDialog gpsDialog;
    public static ConcurrentHashMap<String, String> offeringValues;
    private final CharSequence gpsDisabledMessage = "GPS is not enabled.";
    public static String assetsOrNonAssets = "Non-Assets";
    private LeadDatabaseHelper leadDatabase;
    private TextView stepOneText;
    private TextView stepTwoText;
    private TextView stepThreeText;
    private TextView stepFourText;
    private CircleImageView stepOneCircle;
    private CircleImageView stepTwoCircle;
    private CircleImageView stepThreeCircle;
    private CircleImageView stepFourCircle;
    private View stepOneLine;
    private View stepTwoLine;
    private View stepThreeLine;
    private Context context;
    /**
     * Result of the last insertLead call made by openStep.
     */
    public static boolean saveSucceeded;
    private String transactionId;
    private String positionCode;
    private String fullTimestamp;
    private String shortTimestamp;
    private String leadRefNumber;
    /**
     * These stay empty strings until checkGpsStatus gets a location, and they are stored with the
     * lead as they are.
     */
    private String latitude;
    private String longitude;
    private String address;

    /**
     * Runs before onCreate, so no preferences are available yet. Only values that need no context
     * are set here; positionCode and leadRefNumber wait for onCreate.
     */
    public CreateLeadActivity() {
        transactionId = AppUtils.generateTransactionId();
        // The "SS" pattern pads milliseconds to at least two digits: 7 ms prints as "07" and 123
        // ms as "123". The string is therefore 16 or 17 characters long, and shortTimestamp drops
        // its last character.
        fullTimestamp = new SimpleDateFormat("yyyyMMddHHmmssSS").format(Calendar.getInstance().getTime());
        shortTimestamp = fullTimestamp.substring(0, fullTimestamp.length() - 1);
        latitude = "";
        longitude = "";
        address = "";
    }

    /**
     * Replaces whatever step is in the container and records the transaction on the back stack
     * under the step name. onBackPressed relies on this when it counts back stack entries.
     */
    private void openFragment(String stepName) {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.ll_container, CreateLeadFragment.newInstance(stepName));
            transaction.addToBackStack(stepName);
            // Commits even if the activity state has already been saved, so a late call from the
            // loader's onPostExecute does not throw.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onResume, so returning from the location settings screen retries the lookup.
     * Coordinates are stored as strings because insertLead takes them that way.
     */
    private void checkGpsStatus() {
        gpsTracker = new GpsTracker(context);
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
            address = gpsTracker.getAddress(this);
        } else if (gpsDialog == null || !gpsDialog.isShowing()) {
            showGpsSettingsDialog();
        }
    }

    /**
     * Must run before LoadLeadDataTask starts, because its onPreExecute reads the support action
     * bar that is set here.
     */
    private void bindViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("New Lead");
        stepOneText = findViewById(R.id.tv_one);
        stepTwoText = findViewById(R.id.tv_two);
        stepThreeText = findViewById(R.id.tv_three);
        stepFourText = findViewById(R.id.tv_four);
        stepOneLine = findViewById(R.id.v_one);
        stepTwoLine = findViewById(R.id.v_two);
        stepThreeLine = findViewById(R.id.v_three);
        stepOneCircle = findViewById(R.id.cv_one);
        stepTwoCircle = findViewById(R.id.cv_two);
        stepThreeCircle = findViewById(R.id.cv_three);
        stepFourCircle = findViewById(R.id.cv_four);
    }

    // Keys of filled entries lose everything from the first "~" on.
    private ConcurrentHashMap<String, String> normalizeKeys(ConcurrentHashMap<String, String> data) {
        // ConcurrentHashMap iterators are weakly consistent, so removing and putting inside this
        // loop does not throw. A newly put key has no "~", so if the loop reaches it nothing
        // changes.
        for (String key : data.keySet()) {
            String value = data.get(key);
            if (value != null && !value.isEmpty() && key.contains("~")) {
                data.remove(key);
                // Example: key "x_city~2" with value "Pune" becomes key "x_city". If two filled
                // keys share the same prefix, whichever is handled last wins. Keys with an empty
                // value keep their "~" suffix.
                String[] parts = key.split("~");
                String string = parts[0];
                data.put(string, value);
            }
        }
        return data;
    }

    /**
     * Works on a copy, so the static step map keeps its original "~" keys and a later submit sees
     * the same data. A null map gives a null result, and so does an exception while building the
     * JSON.
     */
    private JSONObject toJsonObject(ConcurrentHashMap<String, String> data) {
        if (data != null) {
            data = new ConcurrentHashMap<>(data);
            data = normalizeKeys(data);
            if (data != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    for (String key : data.keySet()) {
                        jsonObject.put(key, data.get(key));
                    }
                    return jsonObject;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Seeds one empty entry per field. For example, fields with JSON names "x_status" and "x_city"
     * give {"x_status":"", "x_city":""}. If two fields share a JSON name, they collapse into one
     * key.
     */
    private ConcurrentHashMap<String, String> buildKeyMap(ArrayList<Bean_Webon> webonList) {
        ConcurrentHashMap<String, String> dataMap = new ConcurrentHashMap<>();
        for (int i = 0; i < webonList.size(); i++) {

            dataMap.put(webonList.get(i).getJsonName(), "");
        }
        return dataMap;
    }

    /**
     * Marks step one as current with the orange ring and label colour. Completed steps get the
     * check drawable instead, in openStep.
     */
    private void setFirstStepActive() {
        stepOneCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.orang_ring));
        stepOneText.setTextColor(ContextCompat.getColor(this, R.color.light_orange));
    }

    // action: 0 = next step, 1 = cancel, 2 = previous step, 3 = submit
    @Override
    public void openStep(String stepTag, int action) {
        // The step lists are filled by the background loader. Until all three exist, every action
        // is ignored, including cancel.
        Intent intent;
        if (personalWebons == null || prospectWebons == null || addressWebons == null) {


            System.out.println("SHIVA:18");
            return;
        }
        // Actions 1, 2 and 3 are handled in this branch. Any code outside 0 to 3 reaches the final
        // return and does nothing.
        if (action != 0) {
            if (action == 1) {
                showCancelDialog();
                return;
            }
            if (action != 2) {
                if (action == 3) {
                    try {
                        System.out.println("SHIVA:17");
                        // A fresh transaction id and timestamp are made on each submit, so
                        // repeated submits from the same screen get different reference numbers.
                        transactionId = AppUtils.generateTransactionId();
                        positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
                        fullTimestamp = new SimpleDateFormat("yyyyMMddHHmmssSS").format(Calendar.getInstance().getTime());
                        shortTimestamp = fullTimestamp.substring(0, fullTimestamp.length() - 1);
                        // Example: position code "P01" and a timestamp of 16 digits give "M" +
                        // "P01" + the first 15 digits.
                        leadRefNumber = "M" + positionCode + shortTimestamp;
                        // On a ConcurrentHashMap, contains checks values, not keys. This branch is
                        // taken when any prospect field holds that exact text, and the lead is
                        // saved only after the user confirms.
                        if (prospectValues.contains("Submit Lead to FOS")) {


                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                            builder.setTitle("Submit Lead");

                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.setMessage("You sure want to submit Lead to FOS");
                            builder.setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            // This Yes handler repeats the unconfirmed path below.
                                            // It reads the static maps at click time, so edits
                                            // made before the click are included.
                                            String referredBy = leadDatabase.getEmpIdByPosition(positionCode);
                                            String offeringCategory;
                                            if(offeringValues.containsKey("x_offeringcategory"))
                                                offeringCategory = offeringValues.get("x_offeringcategory");
                                            else
                                                offeringCategory="";
                                            // Gender and date of birth are copied into the
                                            // personal step only when the "Gender" key exists in
                                            // this preference file. The date of birth defaults to
                                            // an empty string if it is missing.
                                            SharedPreferences pref = getSharedPreferences("CRN_CustomerDetails", Context.MODE_PRIVATE);
                                            if (pref.contains("Gender")) {
                                                String personalValuesGender = pref.getString("Gender", "");
                                                String personalDOB = pref.getString("dob", "");
                                                personalValues.put("x_gender", personalValuesGender);
                                                personalValues.put("x_dob", personalDOB);
                                            }
                                            String tempStatus;
                                            // Only form "15M" gets its first and last name derived
                                            // from the customer name and its prospect status set
                                            // from the branch assignment level.
                                            if (formId.equals("15M")) {
                                                if (personalValues.containsKey("x_customer_name")) {
                                                    String customerName = personalValues.get("x_customer_name");
                                                    String leadFName = "";
                                                    String leadLName = "";
                                                    if (customerName.contains(" ")) {
                                                        // The name is split at the first space only. For
                                                        // example, "Asha Rani Devi" gives first name "Asha"
                                                        // and last name "Rani Devi", and a name with no
                                                        // space leaves the last name empty.
                                                        String[] parts = customerName.split(" ", 2);
                                                        leadFName = parts[0];
                                                        leadLName = parts[1];
                                                    } else {
                                                        leadFName = customerName;
                                                        leadLName = "";
                                                    }
                                                    personalValues.put("x_lead_fname", leadFName);
                                                    personalValues.put("x_lead_lname", leadLName);
                                                    personalValues.put("x_formtype", "Sales and Channel Partner");
                                                }
                                                // The "Prospect Assigned-L2" status is used only
                                                // when the level is exactly "level_2". Any other
                                                // value gives "Prospect Assigned-L1".
                                                tempStatus = leadDatabase.getBranchAssignLevel(positionCode);
                                                if (tempStatus.equals("level_2")) {
                                                    prospectValues.put("x_status", "Prospect Assigned-L2");
                                                } else {
                                                    prospectValues.put("x_status", "Prospect Assigned-L1");
                                                }
                                            }
                                            // Each step map is converted separately, so the stored
                                            // lead holds four JSON objects with "~" suffixes
                                            // already removed from filled keys.
                                            saveSucceeded = leadDatabase.insertLead(transactionId,
                                                    positionCode, toJsonObject(offeringValues), toJsonObject(prospectValues), toJsonObject(personalValues), toJsonObject(addressValues), leadRefNumber, referredBy, latitude, longitude, address,offeringCategory,"manageLeads","");
                                            if (saveSucceeded) {
                                                Intent intent = new Intent(context, LeadAddSucessfullyActivity.class);
                                                intent.putExtra("LRN", leadRefNumber);
                                                intent.putExtra("FROM", "CreateLeadActivity");
                                                startActivity(intent);
                                                // The success activity starts first, and this one
                                                // finishes after 1900 ms, so the success screen is
                                                // shown before the form disappears.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finish();
                                                    }
                                                }, 1900);
                                                // Once the lead is stored locally, runs the outbound
                                                // and inbound sync groups together, passing true as
                                                // the flag.
                                                SyncApi syncApi = new SyncApi(context);
                                                ArrayList<SyncGroupBO> onlineUploaderList = new ArrayList<>();
                                                String self;
                                                self = addressValues.get("x_self");
                                                onlineUploaderList.add(syncApi.findSyncGroup("Outbound Process"));
                                                onlineUploaderList.add(syncApi.findSyncGroup("Inbound Process"));
                                                syncApi.runSyncGroups(onlineUploaderList, true);
                                            }
                                        }
                                    });
                            builder.setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            builder.show();
                        } else {
                            System.out.println("SHIVA19:" + transactionId + "," + positionCode + ", " + toJsonObject(offeringValues) + ", " + toJsonObject(prospectValues) + "," + toJsonObject(personalValues) + "," + toJsonObject(addressValues) + ", " + leadRefNumber);
                            // With no confirmation needed, the lead is saved directly. The steps
                            // match the Yes handler above, except that the name split is wrapped
                            // in its own try.
                            String referredBy = leadDatabase.getEmpIdByPosition(positionCode);
                            String tempStatus;
                            String offeringCategory = "";
                            if(offeringValues.containsKey("x_offeringcategory"))
                                offeringCategory = offeringValues.get("x_offeringcategory");
                            SharedPreferences pref = getSharedPreferences("CRN_CustomerDetails", Context.MODE_PRIVATE);
                            if (pref.contains("Gender")) {
                                String personalValuesGender = pref.getString("Gender", "");
                                String personalDOB = pref.getString("dob", "");
                                personalValues.put("x_gender", personalValuesGender);
                                personalValues.put("x_dob", personalDOB);
                            }

                            if (formId.equals("15M")) {
                                if (personalValues.containsKey("x_customer_name")) {
                                    String custName = personalValues.get("x_customer_name");
                                    String leadFName = "";
                                    String leadLName = "";
                                    try {
                                        if (custName.contains(" ")) {
                                            String[] parts = custName.split(" ", 2);
                                            leadFName = parts[0];
                                            leadLName = parts[1];
                                        } else {
                                            leadFName = custName;
                                            leadLName = "";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    personalValues.put("x_lead_fname", leadFName);
                                    personalValues.put("x_lead_lname", leadLName);
                                    personalValues.put("x_formtype", "Sales and Channel Partner");
                                }
                                tempStatus = leadDatabase.getBranchAssignLevel(positionCode);
                                if (tempStatus.equals("level_2")) {
                                    prospectValues.put("x_status", "Prospect Assigned-L2");
                                } else {
                                    prospectValues.put("x_status", "Prospect Assigned-L1");
                                }
                            }
                            // The result is also kept in the static saveSucceeded field. If it is
                            // false, nothing else happens and the form stays open.
                            saveSucceeded = leadDatabase.insertLead(transactionId, positionCode, toJsonObject(offeringValues), toJsonObject(prospectValues), toJsonObject(personalValues), toJsonObject(addressValues), leadRefNumber, referredBy, latitude, longitude, address,offeringCategory,"manageLeads","");
                            System.out.println("SHIVA22" + saveSucceeded);

                            if (saveSucceeded) {
                                intent = new Intent(context, LeadAddSucessfullyActivity.class);
                                intent.putExtra("LRN", leadRefNumber);
                                intent.putExtra("FROM", "CreateLeadActivity");
                                startActivity(intent);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1900);
                                SyncApi syncApi = new SyncApi(context);
                                ArrayList<SyncGroupBO> onlineUploaderList = new ArrayList<>();
                                String self;
                                self = addressValues.get("x_self");
                                onlineUploaderList.add(syncApi.findSyncGroup("Outbound Process"));
                                onlineUploaderList.add(syncApi.findSyncGroup("Inbound Process"));
                                syncApi.runSyncGroups(onlineUploaderList, true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // Back navigation pops the current fragment through onBackPressed. The switch then
            // rings the step before the one being left; the checks and lines set on the way
            // forward are not cleared.
            onBackPressed();
            // stepTag names the step being left. Leaving Personal Information rings step two,
            // leaving Prospect Information rings step one, and leaving Address rings step three.
            switch (stepTag) {
                case "Personal Information":
                    stepTwoCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.orang_ring));
                    stepTwoText.setTextColor(ContextCompat.getColor(this, R.color.light_orange));
                    break;
                case "Prospect Information":
                    stepOneCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.orang_ring));
                    stepOneText.setTextColor(ContextCompat.getColor(this, R.color.light_orange));
                    break;
                case "Address":
                    stepThreeCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.orang_ring));
                    stepThreeText.setTextColor(ContextCompat.getColor(this, R.color.light_orange));
                    break;
            }
        } else {
            // Forward moves wait for the loader, so a tap before the lists are read is dropped.
            if (!dataLoaded)
                return;
            // Each case opens the next step, marks the current circle with the check drawable,
            // colours the connecting line and rings the next circle. Offering is step one,
            // Prospect step two, Personal step three and Address step four.
            switch (stepTag) {
                case "Offering Information":
                    openFragment("Prospect Information");
                    stepOneCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.circle_rgt));
                    stepOneLine.setBackgroundColor(ContextCompat.getColor(this, R.color.light_orange));
                    stepOneText.setTextColor(ContextCompat.getColor(this, R.color.light_orange));
                    stepTwoCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.orang_ring));
                    stepTwoText.setTextColor(ContextCompat.getColor(this, R.color.light_orange));
                    break;
                case "Prospect Information":
                    openFragment("Personal Information");
                    stepTwoCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.circle_rgt));
                    stepTwoLine.setBackgroundColor(ContextCompat.getColor(this, R.color.light_orange));
                    stepTwoText.setTextColor(ContextCompat.getColor(this, R.color.light_orange));
                    stepThreeCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.orang_ring));
                    stepThreeText.setTextColor(ContextCompat.getColor(this, R.color.light_orange));
                    break;
                case "Personal Information":
                    openFragment("Address");
                    stepThreeCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.circle_rgt));
                    stepThreeLine.setBackgroundColor(ContextCompat.getColor(this, R.color.light_orange));
                    stepThreeText.setTextColor(ContextCompat.getColor(this, R.color.light_orange));
                    stepFourCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.orang_ring));
                    stepFourText.setTextColor(ContextCompat.getColor(this, R.color.light_orange));
                    break;
                // Address is the last step, so nothing is opened and only step four is re-ringed.
                case "Address":
                    stepFourCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.orang_ring));
                    stepFourText.setTextColor(ContextCompat.getColor(this, R.color.light_orange));
                    break;
            }
        }
    }

    /**
     * Posting to the main thread's queue delays the decision until the current work ends. The
     * count must be above 1 because the first step is itself a back stack entry, so back on the
     * first step asks to cancel instead of showing an empty container.
     */
    @Override
    public void onBackPressed() {
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (getFragmentManager().getBackStackEntryCount() > 1) {
                        getFragmentManager().popBackStack();
                    } else {
                        showCancelDialog();
                    }
                }
            });
        } catch (Exception e) {
            // If posting throws, falls back to the default back behaviour.
            super.onBackPressed();
            e.printStackTrace();
        }
    }

    /**
     * Yes finishes the activity without saving anything. It uses the context field, which is only
     * set in onCreate.
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.skip_lead_creation_message));
        builder.setTitle("Cancel");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_lead);
        try {
            Intent mIntent = getIntent();
            // Both extras replace static defaults. A different form id makes the loader read the
            // database again instead of reusing the cache.
            assetsOrNonAssets = mIntent.getStringExtra("form_type");
            formId = mIntent.getStringExtra("form_id");

            context = this;
            // The preferences need a context, so the position code and the lead reference built
            // from it are set here rather than in the constructor.
            positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
            leadRefNumber = "M" + positionCode + shortTimestamp;
            bindViews();
            setFirstStepActive();
            // The database helper must be set before the task runs, because doInBackground uses
            // it.
            leadDatabase = LeadDatabaseHelper.getInstance(getApplicationContext());
            new LoadLeadDataTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads form metadata off the main thread behind a progress dialog. It then builds the empty
     * step maps and opens the first step on the main thread.
     */
    class LoadLeadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Raises the priority of the worker thread running this task while the form data
                // is read.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                // The field lists and LOV list are static and survive across instances. They are
                // read from the database only when the flag is unset, any list is null or the form
                // id differs from the one loaded; otherwise the cached lists are reused.
                if (!dataLoaded || loadedFormId == null || !loadedFormId.equals(formId) || prospectWebons == null || personalWebons == null || addressWebons == null || lovList == null || offeringWebons == null) {
                    prospectWebons = leadDatabase.getWebonFormParams(context, "Prospect Information", formId);

                    personalWebons = leadDatabase.getWebonFormParams(context, "Personal Information", formId);

                    addressWebons = leadDatabase.getWebonFormParams(context, "Address", formId);

                    offeringWebons = leadDatabase.getOfferingInformationParams(formId);
                    lovList = leadDatabase.getLovList();
                    // Recording the form id is what makes the cache check above skip the database
                    // for the same form next time.
                    loadedFormId = formId;
                    dataLoaded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                // The maps are rebuilt on every creation, even when the lists came from the cache,
                // so each new lead starts empty. A null list here throws before the first step
                // opens and before the dialog is dismissed.
                offeringValues = buildKeyMap(offeringWebons);
                prospectValues = buildKeyMap(prospectWebons);
                personalValues = buildKeyMap(personalWebons);
                addressValues = buildKeyMap(addressWebons);
                // The first step opens only after all four maps exist, so its fragment never sees
                // null value maps.
                openFragment("Offering Information");

                AppUtils.dismissProgressDialog();
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is styled with the toolbar's themed context. This needs
            // setSupportActionBar from bindViews to have run.
            AppUtils.showProgressDialog(context, "Please wait...", ((AppCompatActivity) context).getSupportActionBar().getThemedContext());
            super.onPreExecute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the value maps are cleared; the field lists, the LOV list and the cache flag stay.
        // A later openStep that reaches the value maps after this point finds them null.
        prospectValues = null;
        personalValues = null;
        addressValues = null;
        offeringValues = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking on every resume refreshes the stored location and re-prompts while GPS is off.
        checkGpsStatus();
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back; its only button opens
     * the system location settings. The shown dialog is kept in gpsDialog, so checkGpsStatus can
     * tell whether it is still on screen.
     */
    public void showGpsSettingsDialog() {
        AlertDialog.Builder mAlert = new AlertDialog.Builder(this);
        mAlert.setTitle("GPS is setting");
        mAlert.setCancelable(false);
        mAlert.setMessage(gpsDisabledMessage);
        mAlert.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                dialog.cancel();
            }
        });
        gpsDialog = mAlert.show();
    }
}
