package com.dalnelix.jfs.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.create_lead.LeadAddSucessfullyActivity;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.activities.login_process.LoginActivity;
import com.dalnelix.jfs.activities.login_process.PositionCodeActivity;
import com.dalnelix.jfs.activities.pinModule.Pin;
import com.dalnelix.jfs.activities.pinModule.Pinview;
import com.dalnelix.jfs.callbacks.ResponseCallback;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.google.android.material.textfield.TextInputLayout;
import com.dalnelix.jfs.session.LanroliaSessionService;
import com.lanrolia.platwareclient.NetTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the start-flow and dashboard tests share: the client tests' settings and server stand-in
 * (NetTestSupport), a fresh app with the empty local store, rows put into that store, and a login
 * (through the session service, or as a user signs in: LoginActivity's form, a PIN, a position code).
 */
public final class StartFlowSupport {

    private StartFlowSupport() {
    }

    /** A fresh app; LeadDatabaseHelper keeps its instance in a static that outlives one test's app folder. */
    public static Application app() throws Exception {
        NetTestSupport.server();
        Application app = NetTestSupport.app();
        LeadDatabaseHelper.instance = null;
        return app;
    }

    public static void sql(Context context, String statement, Object... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(LeadDatabaseHelper.getDatabaseFilePath(context), null,
                SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL(statement, args);
        } finally {
            db.close();
        }
    }

    /** Logs in through the app's session service; returns the failure text, or null on success. */
    public static String logIn(Context context, String loginId, String password) throws Exception {
        final Object[] outcome = new Object[1];
        new LanroliaSessionService(context).login(context, loginId, password, new ProgressDialog(context), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                outcome[0] = Boolean.TRUE;
            }

            @Override
            public void onFailure(Object error) {
                outcome[0] = String.valueOf(error);
            }
        });
        NetTestSupport.waitUntil(() -> outcome[0] != null);
        return outcome[0] instanceof String ? (String) outcome[0] : null;
    }

    /**
     * Logs in as a user does: LoginActivity's form (its login and the syncs it runs, the Master and
     * Inbound Process among them), then a new PIN; returns once PositionCodeActivity is opened.
     */
    public static void logInToPositionCode(Application app, String loginId, String password) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_username)).setText(loginId);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btnloginscreen).performClick();
        // another user's data on the device: the app asks before it clears them
        AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
        if (clear != null && clear.isShowing() && "Are you sure you want to clear the previous session?".equals(String.valueOf(shadowOf(clear).getMessage()))) {
            clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        next(app, Pin.class);
        NetTestSupport.settle();
        Pin pin = Robolectric.buildActivity(Pin.class).setup().get();
        ((Pinview) pin.findViewById(R.id.createPinView)).setText("123456");
        ((Pinview) pin.findViewById(R.id.confirmPinView)).setText("123456");
        pin.findViewById(R.id.btnSubmitPin).performClick();
        next(app, PositionCodeActivity.class);
    }

    /** Logs in as a user does (logInToPositionCode) and chooses the position code; returns the intent that opens DashBoard. */
    public static Intent signIn(Application app, String loginId, String password, String positionCode) throws Exception {
        logInToPositionCode(app, loginId, password);
        PositionCodeActivity codes = Robolectric.buildActivity(PositionCodeActivity.class).setup().get();
        Spinner spinner = codes.findViewById(R.id.spinner1);
        if (spinner.getCount() > 1) {
            for (int i = 1; i < spinner.getCount(); i++) {
                if (positionCode.equals(spinner.getItemAtPosition(i))) {
                    spinner.setSelection(i);
                }
            }
            NetTestSupport.settle();
            codes.findViewById(R.id.btnSubmitCode).performClick();
        }
        Intent dashBoard = next(app, DashBoard.class);
        NetTestSupport.settle();
        return dashBoard;
    }

    /** Waits for the app to start an activity of this class, passing over others it starts meanwhile. */
    public static Intent next(Application app, Class<?> activity) throws Exception {
        Intent[] found = new Intent[1];
        NetTestSupport.waitUntil(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent() != null && activity.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps a form's Submit and waits for the success screen and the syncs the screen starts. */
    public static void submit(Application app, Activity form) throws Exception {
        form.findViewById(R.id.btn_submit).performClick();
        next(app, LeadAddSucessfullyActivity.class);
        NetTestSupport.settle();
    }

    /** A list laid out on a tall screen, so that each of its rows has a view holder. */
    public static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 4000);
        return rv;
    }

    /** The text of a view of a row. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types into a dynamic form's text field (tagged with its json name). */
    public static void type(LinearLayout fields, String field, String value) {
        ((TextInputLayout) fields.findViewWithTag(field)).getEditText().setText(value);
    }

    /** Picks the option of that label in a dynamic form's select field (tagged with its json name). */
    public static void choose(LinearLayout fields, String field, String option) {
        Spinner spinner = fields.findViewWithTag(field);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (option.equals(((Bean_Lov) spinner.getItemAtPosition(i)).getValueDesc())) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
