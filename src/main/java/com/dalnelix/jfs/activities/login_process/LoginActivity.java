/*
 * Runs the sign-in screen, from runtime permissions through credential entry, login and first data
 * sync, ending by opening the PIN screen. Once permissions are settled, the form is wired and the
 * lead database prepared; the login button is enabled only while both fields hold text. A tap
 * stores the typed credentials and needs a network. It then logs in directly when the stored login
 * id matches or is empty, or first asks to wipe local lead data for a different user. After a
 * successful login the id is recorded and four sync groups run. When the "Position Code" group
 * reports, the PIN screen opens, or, after a wipe, a master sync and then an inbound sync run
 * first.
 */
package com.dalnelix.jfs.activities.login_process;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.fos.CallPlatProTask;
import app.init.callback.StatusListener;

import com.lanrolia.platwareclient.sync.SyncHelper;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.create_lead.createLeadv2.CreateLeadActivity;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.activities.pinModule.Pin;
import com.dalnelix.jfs.callbacks.ResponseCallback;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.session.LanroliaSessionService;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.RootDetector;
import com.dalnelix.jfs.utilities.SessionUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.sync.SyncApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements app.fos.ResponseCallback {

    // *******************************************************************************************
    //                                        Variables
    // *******************************************************************************************
    SyncHelper syncHelper;
    EditText usernameInput;
    TextInputEditText passwordField;
    Button loginButton;
    private String password;
    private Animation buttonAnimation;
    ProgressDialog loadingDialog;

    /**
     * Both are overwritten on every login tap with the trimmed field values; being public static,
     * they outlive this activity instance and can be read by any class.
     */
    public static String username = "";
    public static String savedPassword = "";

    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    private Context context;
    /**
     * Static copy of the trimmed username from the last tap; the login success callback reads it
     * when saving the session username, and the Yes handler of the wipe dialog passes it to login.
     */
    private static String typedUsername = "";
    /**
     * Set on every tap: true only when a different user logs in over a stored login id. Read when
     * "Position Code" reports status, to choose between the master/inbound fetch chain and going
     * straight to the PIN screen.
     */
    boolean clearPreviousSession = false;
    /**
     * Becomes true once the inbound fetch succeeds, so the PIN screen is started at most once from
     * that chain, and later "Inbound Process" statuses no longer mark the dashboard's first
     * launch.
     */
    boolean syncDone = false;
    /**
     * Static, and replaced on every login call; the session service receives it, and the failure
     * and "Position Code" status paths dismiss it together with the dialog shown through AppUtils.
     */
    private static ProgressDialog progressDialog;


    // *******************************************************************************************
    //                                  Constructors/Initializers
    // *******************************************************************************************


    public LoginActivity(Context ctx) {
        this.context = ctx;
    }

    public LoginActivity() {
        // necessary for android
    }

    // *******************************************************************************************
    //                                          Overrides
    // *******************************************************************************************

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        // context must be set before setupViews and login run, because both draw on it for
        // drawables, dialogs and preferences.
        context = this;
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_clk);
        TextView textView = findViewById(R.id.txt_app_version);
        String version = AppUtils.getAppVersion(this);
        if (version != null && version.length() > 0) {
            textView.setText("Ver P "+version);
        }
        // From API 23, checkPermissions returns true when it had to ask, and setup is then
        // deferred to onRequestPermissionsResult with request code 1. When both permissions are
        // already granted, setup runs here. Below 23, permissions are granted at install, so setup
        // runs at once.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (!checkPermissions()) {
                syncHelper = SyncHelper.create(this);
                setupViews();
                LeadDatabaseHelper.copyDatabaseIfAbsent(this);
                new LeadDatabaseHelper(this);
            }
        } else {
            syncHelper = SyncHelper.create(this);
            setupViews();
            LeadDatabaseHelper.copyDatabaseIfAbsent(this);
            new LeadDatabaseHelper(this);
        }


    }

    /**
     * Checks READ_PHONE_STATE and ACCESS_FINE_LOCATION, collects those not granted, and requests
     * them in one call with request code 1. Example: only location missing gives a one-entry array
     * and a return of true; both granted gives an empty array, no request and false.
     */
    private boolean checkPermissions() {
        int permissionSendMessage = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE);
        int fineLocation = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        boolean flag = false;
        if (permissionSendMessage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_PHONE_STATE);
            flag = true;
        }
        if (fineLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            flag = true;
        }

        String[] permissionArray = new String[listPermissionsNeeded.size()];
        permissionArray = listPermissionsNeeded.toArray(permissionArray);

        if (flag) {
            ActivityCompat.requestPermissions(this, permissionArray, 1);
        }
        return flag;
    }

    /**
     * Looks up the form views, installs the login tap handler and a shared text watcher. The
     * button starts disabled and grey until the watcher sees text in both fields.
     */
    private void setupViews() {

        usernameLayout = findViewById(R.id.input_layout_username);
        usernameInput = findViewById(R.id.input_username);

        passwordLayout = findViewById(R.id.input_layout_password);
        passwordField = findViewById(R.id.input_password);

        loginButton = findViewById(R.id.btnloginscreen);
        loginButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_grey));
        loginButton.setEnabled(false);

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Trimmed values are what get sent, so "  bob " logs in as "bob".
                typedUsername = usernameInput.getText().toString().trim();
                LoginActivity.this.password = passwordField.getText().toString().trim();
                username = typedUsername;
                savedPassword = password;
                username = typedUsername;
                savedPassword = password;

                try {
                    if (AppUtils.isNetworkAvailable(LoginActivity.this)) {
                        // The default of "" means a first login with no stored id goes straight to
                        // login. The comparison ignores case, so a stored "Bob" and a typed "bob"
                        // count as the same user and no wipe is offered.
                        String pref = AppUtils.getStringPref("login_id", "", context);
                        if(pref.equalsIgnoreCase(typedUsername)||
                                (AppUtils.getStringPref("login_id", "", context).isEmpty())){
                            clearPreviousSession=false;
                            login(context, typedUsername,
                                    LoginActivity.this.password);
                        }else{
                            // A different user: Yes resets is_registered, clears all lead data and
                            // blanks the stored pin, then logs in. If the helper is null or
                            // clearAllData returns false, nothing further happens and no login is
                            // attempted.
                            clearPreviousSession=true;
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Are you sure you want to clear the previous session?");

                            // User clicked Yes button
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.saveBoolean("is_registered", false, LoginActivity.this.context);
                                    LeadDatabaseHelper leadDatabaseHelper = LeadDatabaseHelper.getInstance(context);
                                    if (leadDatabaseHelper != null) {
                                        boolean status = leadDatabaseHelper.clearAllData();
                                        if (status) {
                                            AppUtils.saveString("pin", "", context);
                                            login(context, typedUsername,
                                                    LoginActivity.this.password);
                                        }
                                    }
                                }
                            });

                            // User clicked No button
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(true);
                            // The dialog is shown only while the activity is not finishing;
                            // showing a dialog over a finishing activity's window can throw.
                            if (!((Activity) context).isFinishing())
                                builder.show();
                        }

                    } else {
                        AppUtils.showMessageDialog(LoginActivity.this,"Please connect your network");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });



        // A single watcher serves both fields, so editing either one re-evaluates the button
        // state.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        };

        usernameInput.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);

    }

    /**
     * Static, and its Exit button casts context to Activity, so callers must pass an Activity. It
     * is not cancelable, so Exit, which finishes that activity, is the only way out.
     */
    public static void showRootedDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Set the message
        builder.setMessage("Device Rooted. Cannot Proceed");

        // Set the positive button
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish(); // Close the activity
            }
        });

        // Set cancelable to false to prevent the dialog from being dismissed by tapping outside of it
        builder.setCancelable(false);

        // Show the dialog
        builder.show();
    }


    /**
     * Uses untrimmed lengths: the button is enabled only when both fields hold at least one
     * character, and the background switches between the active and grey drawables to match.
     */
    private void updateLoginButton() {
        loginButton.setEnabled(usernameInput.getText().length()>0 && passwordField.getText().length()>0);
        if (loginButton.isEnabled()){
            loginButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background));
        }else {
            loginButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_grey));
        }

    }

    @Override
    public void onError(Exception exc) {

    }


    /**
     * context must be an AppCompatActivity with a support action bar, since its themed context
     * styles the progress dialog. On failure, both dialogs close and the error's text is shown.
     * Success continues into the sync run below.
     */
    public void login(final Context ctx, String username, String password) {
        AppUtils.hideKeyboard(context);
        progressDialog = new ProgressDialog(context);
        AppUtils.showProgressDialog(context, "Please wait...", ((AppCompatActivity) context).getSupportActionBar().getThemedContext());
        new LanroliaSessionService(ctx).login(ctx, username, password, progressDialog,new ResponseCallback() {

            @Override
            public void onFailure(Object errorData) {
                AppUtils.dismissProgressDialog();
                progressDialog.dismiss();
                AppUtils.showMessageDialog(context, errorData.toString());
            }

            @Override
            public void onSuccess(Object successData) {

                // This is the id the tap handler compares against on the next login, deciding
                // whether a wipe prompt appears.
                AppUtils.saveString("login_id", username, ctx);
                // the login has stored the background-sync settings: arm the sync now
                syncHelper = SyncHelper.create(ctx);
                if (progressDialog != null)
                    progressDialog.setMessage("Loading data, Please wait...");

                // Only onStatus acts. A "Position Code" status ends the login flow; an "Inbound
                // Process" status marks the dashboard's first launch until syncDone is set.
                // Process names are matched ignoring case.
                SyncApi syncApi = new SyncApi(context, new StatusListener() {
                    @Override
                    public void onError(Exception exception) {

                    }

                    @Override
                    public void onItemAdded(ProcessResultBO processResultBO) {

                    }

                    @Override
                    public void onItemUpdated(ProcessResultBO processResultBO) {

                    }

                    @Override
                    public void onMessage(String s, String s1, int i) {

                    }

                    @Override
                    public void onItemRemoved(ProcessResultBO processResultBO) {

                    }

                    @Override
                    public void onStatus(String processName, String status, int syncId) {
                        if ("Position Code".equalsIgnoreCase(processName)) {
                            AppUtils.dismissProgressDialog();
                            progressDialog.dismiss();
                            try {
                                // A failure to clear this preference set is ignored, so navigation
                                // still proceeds.
                                AppUtils.clearPreferences("Spref_Assets_or_NonAssets",context);
                            }catch (Exception e){
                            }
                            AppUtils.showToast(ctx, successData.toString());
                            // After a wiped session, control runs fetchMasterData, then
                            // fetchInboundData, then the PIN screen; otherwise it opens the PIN
                            // screen directly.
                            if (clearPreviousSession) {
                                CreateLeadActivity.saveSucceeded = false;
                                fetchMasterData(LoginActivity.this, "Master Process", "Master Process");
                            } else {
                                Intent intent = new Intent(ctx, Pin.class);
                                ctx.startActivity(intent);
                                Handler handler = new Handler();
                            }
                        } else if (("Inbound Process".equalsIgnoreCase(processName)&& !syncDone)) {
                            DashBoard.updateFirstLaunch(true, context.getApplicationContext());
                        }
                    }

                    @Override
                    public void onProgress(String processName, String status, int syncId) {

                    }
                });
                // Groups are looked up by name and handed over in this order: master, position
                // code, outbound, inbound.
                final ArrayList<SyncGroupBO> listSyncGroups = new ArrayList<SyncGroupBO>();
                SyncGroupBO syncGroup = syncApi.findSyncGroup("Master process");
                listSyncGroups.add(syncGroup);
                syncGroup = syncApi.findSyncGroup("Position Code");
                listSyncGroups.add(syncGroup);
                syncGroup = syncApi.findSyncGroup("Outbound Process");
                listSyncGroups.add(syncGroup);
                syncGroup = syncApi.findSyncGroup("Inbound Process");
                listSyncGroups.add(syncGroup);
                syncApi.runSyncGroups(listSyncGroups, true);

                // typedUsername equals the username argument here, since the tap handler and the
                // wipe dialog pass that same static value into login.
                SessionUtils.saveUsername(ctx,typedUsername);
            }
        });
    }

    /**
     * Shows a non-cancelable dialog owned by this call and syncs processName through the session
     * service. On failure, the session-timeout dialog appears only if the progress dialog is still
     * showing. On success, CreateLeadActivity.saveSucceeded is reset and the inbound fetch
     * follows.
     */
    public void fetchMasterData(Context context, String processName, String syncLabel) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please hold on while we get fresh data for you. It will not take long.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new LanroliaSessionService(context).syncData(context, processName, new ResponseCallback() {
            @Override
            public void onFailure(Object errorData) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    AppUtils.showSessionTimeoutDialog(context);
                }
            }

            @Override
            public void onSuccess(Object successData) {
                progressDialog.dismiss();
                CreateLeadActivity.saveSucceeded = false;
                fetchInboundData(LoginActivity.this, "Inbound Process", "Inbound Process");
            }
        });
    }

    /**
     * Same shape as fetchMasterData. On success, the syncDone guard means the toast, for example
     * "Inbound Process syncing has been completed.", and the PIN screen launch happen at most
     * once.
     */
    public void fetchInboundData(Context context, String processName, String syncLabel) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please hold on while we get fresh data for you. It will not take long.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new LanroliaSessionService(context).syncData(context, processName, new ResponseCallback() {
            @Override
            public void onFailure(Object errorData) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    AppUtils.showSessionTimeoutDialog(context);
                }
            }

            @Override
            public void onSuccess(Object successData) {
                progressDialog.dismiss();
                if (!syncDone) {
                    syncDone = true;
                    AppUtils.showToast(context, syncLabel + " syncing has been completed.");
                    Intent intent = new Intent(LoginActivity.this, Pin.class);
                    startActivity(intent);
                    Handler handler = new Handler();
                }
            }
        });
    }

    /**
     * Acts only when the first result's process id is ESCNOTIFICATIONSUMMARY with non-null raw
     * data. It parses the data as a JSON array, adds one row per element, and shows the dialog,
     * whose OK opens the PIN screen. An empty results list, bad JSON or a missing key makes a call
     * throw, the catch absorbs it, and no dialog appears.
     */
    @Override
    public void onResult(boolean success, ArrayList<ProcessResultBO> results, app.fos.ResponseCallback callback, CallPlatProTask task, String message) {
        System.out.println();
        if (loadingDialog != null)
            loadingDialog.dismiss();
        try {
            ProcessResultBO processResult = results.get(0);
            String jsonString = processResult.getRawData();

            if (jsonString != null) {
                String processId = processResult.getProcessId();
                if (processId.equals("ESCNOTIFICATIONSUMMARY")) {

                    JSONArray j = new JSONArray(jsonString);
                    View parentLayout = getLayoutInflater().inflate(R.layout.notification_summary, null);


                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(parentLayout);
                    LinearLayout p = parentLayout.findViewById(R.id.parentOfAllView);
                    Button okBtn = parentLayout.findViewById(R.id.btn_ok);
                    TextView noSummaryData = parentLayout.findViewById(R.id.tv_msg);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(LoginActivity.this, Pin.class);
                            startActivity(intent);
                            Handler handler = new Handler();
                        }
                    });
                    // Each element must carry "assign to", "emp name", "role" and "unattended
                    // leads"; org.json's get throws on a missing key.
                    for (int i = 0; i < j.length(); i++) {

                        View vi = getLayoutInflater().inflate(R.layout.single_row_van_load, null);
                        TextView assignTo = vi.findViewById(R.id.assignTo);
                        TextView emp_name = vi.findViewById(R.id.emp_name);
                        TextView role = vi.findViewById(R.id.role);
                        TextView unattended_leads = vi.findViewById(R.id.unattended_leads);

                        JSONObject struct = (JSONObject) j.get(i);
                        if (struct.get("assign to") != null) {
                            String assignToName = struct.get("assign to").toString();
                            String emp_nameStr = struct.get("emp name").toString();
                            String role_name = struct.get("role").toString();
                            String unattended_leadsCount = struct.get("unattended leads").toString();

                            assignTo.setText(assignToName);
                            emp_name.setText(emp_nameStr);
                            role.setText(role_name);
                            unattended_leads.setText(unattended_leadsCount);
                            p.addView(vi);
                        } else {
                            noSummaryData.setText("No summary data..");

                        }
                    }
                    // An empty array adds no rows, so the no-data message is set here.
                    if (j.length() == 0) {
                        noSummaryData.setText("No summary data..");
                    }
                    builder.show();

                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Request code 1 matches checkPermissions. If any permission is denied, a non-cancelable
     * dialog appears whose two buttons both finish the activity. If all are granted, the same
     * setup as onCreate runs, plus a GPS prompt. An empty grantResults array leaves flag true, so
     * setup runs in that case too.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                boolean flag = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        flag = false;
                    }
                }
                if (!flag) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission!!");
                    builder.setMessage("You need to allow all the permissions which app required for better user experience!!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    syncHelper = SyncHelper.create(this);
                    setupViews();
                    LeadDatabaseHelper.copyDatabaseIfAbsent(this);
                    new LeadDatabaseHelper(this);
                    AppUtils.promptGpsIfDisabled(LoginActivity.this);
                }

                return;
            }
            case 100:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so a root detected after start still brings up the blocking
        // exit dialog.
        if (new RootDetector(getPackageManager(), (ActivityManager) getSystemService(ACTIVITY_SERVICE)).isRooted()) {
            showRootedDialog(LoginActivity.this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

}
