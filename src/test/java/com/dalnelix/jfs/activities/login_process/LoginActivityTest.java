package com.dalnelix.jfs.activities.login_process;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.pinModule.Pin;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.lanrolia.platwareclient.NetTestSupport;
import com.lanrolia.platwareclient.sync.SyncApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        app = StartFlowSupport.app();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The sync groups the login started would otherwise run on into the next test's app. */
    @After
    public void stopSync() {
        new SyncApi(app).cancelAllTasks();
    }

    private void type(String loginId, String password) {
        ((EditText) activity.findViewById(R.id.input_username)).setText(loginId);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
    }

    /** The message of the last message dialog on screen, past the rooted-device notice this host gets. */
    private static String dialogMessage() {
        String message = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                message = String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
            }
        }
        return "Device Rooted. Cannot Proceed".equals(message) ? null : message;
    }

    private static boolean waitFor(java.util.concurrent.Callable<Boolean> done) {
        try {
            NetTestSupport.waitUntil(done);
            return true;
        } catch (Throwable timedOut) {
            return false;
        }
    }

    @Test
    public void loginIsOfferedOnlyWhenBothFieldsAreFilled() {
        Button login = activity.findViewById(R.id.btnloginscreen);
        assertFalse(login.isEnabled());
        type("meera", "");
        assertFalse(login.isEnabled());
        type("meera", "Meera@123");
        assertTrue(login.isEnabled());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
        type("meera", "wrong");
        activity.findViewById(R.id.btnloginscreen).performClick();
        assertTrue(waitFor(() -> dialogMessage() != null));
        assertEquals("Invalid login id or password.", dialogMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", AppUtils.getStringPref("login_id", "", app));
    }

    @Test
    public void loginSyncsTheUsersPositionCodesAndOpensPin() throws Exception {
        type("arjun", "Arjun@123");
        activity.findViewById(R.id.btnloginscreen).performClick();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Pin.class.getName(), next[0].getComponent().getClassName());
        assertEquals("arjun", AppUtils.getStringPref("login_id", "", app));
        // the "Position Code" sync has stored both of the user's codes for the next screen
        assertEquals(2, LeadDatabaseHelper.getInstance(app).getEmployeeDetails(app, "arjun").size());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type("meera", "Meera@123");
        activity.findViewById(R.id.btnloginscreen).performClick();
        assertEquals("Please connect your network", dialogMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
