/*
 * Runs a six-digit PIN screen that either creates a PIN or checks the one already stored in
 * preferences. It then records a login on the server and moves on to PositionCodeActivity.
 * onCreate reads the saved PIN once into savedPin, binds views and listeners, and
 * refreshUserGreeting picks the layout for create mode or check mode. Both modes end in
 * submitLoginRecord, which, when online, has executeLoginRequest send an SPLOGININFORMATION
 * request through CallPlatProTask with this activity as callback. onResult and onError close the
 * progress dialog, store a newly created PIN on first setup, and open PositionCodeActivity.
 */
package com.dalnelix.jfs.activities.pinModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.activities.login_process.PositionCodeActivity;
import com.dalnelix.jfs.pojo.EmployeeDetail;
import com.dalnelix.jfs.utilities.Constants;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.DebugLogger;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fos.CallPlatProTask;

public class Pin extends AppCompatActivity implements View.OnClickListener, ResponseCallback {

    Button submitButton, cancelButton;
    private LinearLayout buttonLayout;
    Pinview createPinView, confirmPinView;
    private Context context;
    private LeadDatabaseHelper employeeStore;
    private TextView pinStatusText, forgotPinText, confirmPinText, userNameText;
    ImageView pinImage;
    /**
     * createdPin and confirmedPin are set only after validation passes; savedPin is read once in
     * onCreate, and an empty string there means no PIN has been set yet.
     */
    private String createdPin, confirmedPin, savedPin;
    /**
     * A new dialog is created for each request and dismissed in onResult or onError.
     */
    ProgressDialog progressDialog;
    ArrayList<AsyncTask> loginTasks;

    /**
     * Shows a non-cancelable progress dialog, so the screen stays blocked until a callback
     * dismisses it. It then wraps one JSON object holding the login id and method in a one-element
     * array and sends it as SPLOGININFORMATION. The serial executor runs the task after any others
     * already queued on it.
     */
    private void executeLoginRequest(LanroliaProperties lanroliaProperties, String loginId, String loginMethod, String loginTime) {
        progressDialog = new ProgressDialog(Pin.this);
        progressDialog.setMessage("Please hold on while we are submitting details");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Each call starts a new list that holds only this request's task.
        loginTasks = new ArrayList<>();

        ResultDataBO loginDataRequest = new ResultDataBO();

        JSONObject jsonResultData = new JSONObject();

        JSONObject jsonResultObj = new JSONObject();

        try {
            jsonResultObj.put("x_login_id", loginId);
            jsonResultObj.put("x_type", loginMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonResultArray = new JSONArray();
        jsonResultArray.put(jsonResultObj);

        loginDataRequest.setStatusMessage("SPLOGININFORMATION");
        loginDataRequest.setJsonData(jsonResultArray);

        CallPlatProTask task2 = new CallPlatProTask(this, this);
        loginTasks.add(task2);
        task2.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, loginDataRequest);

    }

    /**
     * Checks run in order: empty create field, create field shorter than 6 characters, empty
     * confirm field; only the first failure is shown. For example, '12345' gives 'Please enter
     * valid PIN !!'. The confirm length is not checked here, so a shorter confirmation fails the
     * equality check further down.
     */
    private void validateAndSavePin() {
        String errorMessage = "";
        if (createPinView.getValue().toString().isEmpty()) {
            errorMessage = "Please enter PIN !!";
        } else if (createPinView.getValue().toString().length() < 6)
            errorMessage = "Please enter valid PIN !!";
        else if (confirmPinView.getValue().toString().isEmpty())
            errorMessage = "Please confirm PIN !!";
        if (errorMessage.trim().isEmpty()) {

            createdPin = createPinView.getValue().toString().trim();
            confirmedPin = confirmPinView.getValue().toString().trim();

            // Both values are trimmed before comparing; a mismatch clears only the confirm field,
            // so the user re-enters just the confirmation.
            if (!createdPin.equals(confirmedPin)) {
                AppUtils.showMessageDialog(this, "PIN did not match");
                confirmPinView.setValue("");
            } else {
                // The PIN is stored before the network call, so it stays saved whatever the login
                // request later returns.
                AppUtils.saveString("pin", createdPin, context);
                // Offline, PositionCodeActivity is opened here, and submitLoginRecord below then
                // only shows the network message.
                if (!AppUtils.isNetworkAvailable(this)) {
                    Intent intent = new Intent(context, PositionCodeActivity.class);
                    startActivity(intent);
                }

                String loginId = AppUtils.getStringPref("login_id", "", this);
                Date date = new Date(System.currentTimeMillis());
                // The pattern gives day-month-year with 24-hour time, in the device's default
                // locale and time zone.
                SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                submitLoginRecord(loginId, "MPIN", format2.format(date).toString());
            }
        } else {
            AppUtils.showMessageDialog(this, errorMessage);
        }
    }


    /* Without a saved PIN the create/confirm layout stays; once a PIN is saved,
       only the single PIN field and the employee greeting are shown. */
    private void refreshUserGreeting() {

        if (savedPin.equals("")) {
            userNameText.setVisibility(View.INVISIBLE);
            forgotPinText.setVisibility(View.GONE);
        } else {
            confirmPinText.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
            confirmPinView.setVisibility(View.GONE);
            userNameText.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            pinStatusText.setText(getString(R.string.PIN));
            String positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
            if (employeeStore != null) {
                EmployeeDetail employeeDetail = employeeStore.getEmployeeByPosition(positionCode);
                // The record's position code must match the stored one, ignoring case, before its
                // name and role are used.
                if (employeeDetail != null && employeeDetail.getPositioncode().equalsIgnoreCase(positionCode)) {
                    // Only the first letter is uppercased; for example 'abc def' becomes 'Abc
                    // def'.
                    String employeeName = employeeDetail.getEmpName().substring(0, 1).toUpperCase()
                            + employeeDetail.getEmpName().substring(1);
                    userNameText.setText("Welcome, " + employeeName + "!!");
                    // The role is stored in preferences under EMPLOYEE_ROLE so later screens can
                    // read it.
                    AppUtils.saveString("EMPLOYEE_ROLE", employeeDetail.getRole(), context);
                }
            }
        }
    }

    private void bindViews() {
        userNameText = findViewById(R.id.txt_user_name);
        pinStatusText = findViewById(R.id.tv_pinstatus);
        confirmPinText = findViewById(R.id.tv_confirmPin);
        forgotPinText = findViewById(R.id.txt_forgot_pin);
        pinImage = findViewById(R.id.img_pin);
        createPinView = findViewById(R.id.createPinView);
        confirmPinView = findViewById(R.id.confirmPinView);
        submitButton = findViewById(R.id.btnSubmitPin);
        cancelButton = findViewById(R.id.btnCancelpin);
        buttonLayout = findViewById(R.id.ll_button);
    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        forgotPinText.setOnClickListener(this);
    }

    /**
     * In create mode, submit is enabled when one field completes while the other already holds 6
     * characters. It is disabled whenever either field drops below 6. The cancel button follows
     * the create field only.
     */
    private void setupPinViewListeners() {
        createPinView.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onPinEntered(Pinview pinview, boolean fromUser) {
                cancelButton.setEnabled(true);
                cancelButton.setBackground(getResources().getDrawable((R.drawable.background)));
                // With a saved PIN, a complete entry is checked against it and logs the user in
                if (!savedPin.equals("")) {
                    String enterPin = "";
                    if (createPinView.getValue() != null) {
                        enterPin = createPinView.getValue().toString();
                    }
                    DebugLogger.logVerbose("enter pin", "" + enterPin.length());
                    DebugLogger.logVerbose("match pin", "" + savedPin.length());
                    // equalsIgnoreCase compares the entry with the saved PIN; a match hides the
                    // keyboard and records an MPIN login, and a mismatch clears the field for
                    // another try.
                    if (savedPin.equalsIgnoreCase(enterPin)) {
                        AppUtils.hideKeyboard(context);

                        String loginId = AppUtils.getStringPref("login_id", "", Pin.this);
                        Date date = new Date(System.currentTimeMillis());
                        SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                        submitLoginRecord(loginId, "MPIN", format2.format(date).toString());
                    } else {
                        AppUtils.showMessageDialog(context, "Please enter valid PIN");
                        createPinView.setValue("");
                    }
                }
                // This check runs in both modes; submit is enabled here only when the confirm
                // field also already has 6 characters.
                int pinLengthC = (confirmPinView.getValue()).length();
                if (pinLengthC == 6) {
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable((R.drawable.background)));
                }
            }

            @Override
            public void onPinChanged(Pinview pinview, boolean fromUser, int pinLength) {
                // Any edit that leaves fewer than 6 characters disables both buttons and greys
                // them with button_disable_bg.
                if (pinLength < 6) {
                    cancelButton.setEnabled(false);
                    cancelButton.setBackground(getResources().getDrawable((R.drawable.button_disable_bg)));
                    submitButton.setEnabled(false);
                    submitButton.setBackground(getResources().getDrawable((R.drawable.button_disable_bg)));
                }
            }
        });
        confirmPinView.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onPinEntered(Pinview pinview, boolean fromUser) {
                int pinLengthC = (createPinView.getValue()).length();
                if (pinLengthC == 6) {
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable((R.drawable.background)));
                }
            }

            @Override
            public void onPinChanged(Pinview pinview, boolean fromUser, int pinLength) {
                if (pinLength < 6) {
                    submitButton.setEnabled(false);
                    submitButton.setBackground(getResources().getDrawable((R.drawable.button_disable_bg)));
                }

            }
        });
    }

    /**
     * A failed request still continues to PositionCodeActivity, the same as a success. The created
     * PIN is saved only on first setup, when savedPin is empty.
     */
    @Override
    public void onError(Exception e) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (savedPin.equals("")) {
            AppUtils.saveString("pin", createdPin, context);
        }
        Intent intent = new Intent(context, PositionCodeActivity.class);
        startActivity(intent);
    }

    /**
     * Both modes call this. Offline, it shows a message and sends nothing, so the user stays on
     * this screen, except on first setup, where validateAndSavePin has already started
     * PositionCodeActivity.
     */
    public void submitLoginRecord(String loginId, String loginMethod, String loginTime) {

        if (AppUtils.isNetworkAvailable(this)) {
            // Properties are read from PropertiesStore and handed to executeLoginRequest; a null
            // result is passed on unchanged.
            PropertiesStore propertiesStore = new PropertiesStore(this.context);
            LanroliaProperties lanroliaProperties = propertiesStore.getProperties();
            if (lanroliaProperties == null) {
                lanroliaProperties = null;
            }
            executeLoginRequest(lanroliaProperties, loginId, loginMethod, loginTime);
        } else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    /**
     * The success flag and results are not inspected; any completion dismisses the dialog and
     * moves on.
     */
    @Override
    public void onResult(boolean b, ArrayList<ProcessResultBO> arrayList, ResponseCallback responseCallback, CallPlatProTask callPlatProTask, String exceptionName) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // On first setup this saves again the PIN that validateAndSavePin already stored.
        if (savedPin.equals(""))
            AppUtils.saveString("pin", createdPin, context);

        Intent intent = new Intent(context, PositionCodeActivity.class);
        startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmPinView:
            case R.id.createPinView:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                        toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;

            case R.id.btnSubmitPin:
                AppUtils.hideKeyboard(context);
                // Submit only validates in create mode; with a saved PIN, login is driven by
                // onPinEntered instead.
                if (savedPin.equals(""))
                    validateAndSavePin();
                break;

            case R.id.btnCancelpin:
                AppUtils.hideKeyboard(context);

                // Clearing both fields lets the user start the entry over.
                confirmPinView.setValue("");
                createPinView.setValue("");
                break;
            case R.id.txt_forgot_pin:
                AppUtils.hideKeyboard(context);
                // Blanking the stored PIN takes effect on the next onCreate, which then shows
                // create mode; savedPin in this instance keeps the old value.
                AppUtils.saveString("pin", "", context);
                AppUtils.showConfirmDialog(context, "We need to authenticate you for reset PIN!!");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin);
        context = this;
        employeeStore = LeadDatabaseHelper.getInstance(this);
        // The empty default marks first setup, and this value decides the mode for the activity's
        // whole lifetime.
        savedPin = AppUtils.getStringPref("pin", "", context);

        bindViews();
        bindClickListeners();
        // refreshUserGreeting must run after bindViews because it changes the bound views, and
        // both it and the pin listeners rely on savedPin already being read.
        AppUtils.toggleKeyboard(context);
        refreshUserGreeting();
        setupPinViewListeners();

    }
}
