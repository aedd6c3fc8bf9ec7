/*
 * Checks the login screen against the live server flow: the button stays disabled until both
 * fields are filled, a wrong password shows the server's message, and a good login syncs position
 * codes and opens Pin. It also covers that the installation id stays the same across logins, that
 * a newer mandatory version is downloaded, or its failure shown, and that no network stops the
 * login. The helpers read dialogs and started intents from Robolectric's shadows and wait through
 * NetTestSupport.waitUntil, because the login answers asynchronously. An @After step cancels the
 * sync tasks so one test's work cannot reach the next.
 */
package com.dalnelix.jfs.activities.login_process;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanrolia.platwareclient.NetTestSupport;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.sync.SyncApi;

import java.io.File;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;
    /**
     * Replaced by logInAgain when a test needs a fresh login screen.
     */
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        app = StartFlowSupport.app();
        // Both permissions are granted up front, so the login proceeds without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The sync groups the login started would otherwise run on into the next test's app. */
    @After
    public void stopSync() {
        // Cancels every task registered with SyncApi for this app.
        new SyncApi(app).cancelAllTasks();
    }

    private void type(String loginId, String password) {
        ((EditText) activity.findViewById(R.id.input_username)).setText(loginId);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
    }

    /** The message of the last message dialog on screen, past the rooted-device notice this host gets. */
    private static String dialogMessage() {
        // Keeps the message of the last showing dialog. ProgressDialog extends AlertDialog, so it
        // is excluded explicitly to stop a spinner from hiding the real message.
        String message = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                message = String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
            }
        }
        // The rooted-device notice counts as no message, so callers keep waiting for the login's
        // own dialog.
        return "Device Rooted. Cannot Proceed".equals(message) ? null : message;
    }

    /**
     * Any Throwable from waitUntil, including its timeout, becomes false, so callers can assert on
     * the result and read a plain failure.
     */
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
        // The login button starts disabled, and a filled id alone keeps it disabled.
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
        // The server answers asynchronously, so the test waits for a dialog message before
        // checking its text.
        assertTrue(waitFor(() -> dialogMessage() != null));
        assertEquals("Invalid login id or password.", dialogMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A rejected login must leave the saved login_id empty.
        assertEquals("", AppUtils.getStringPref("login_id", "", app));
    }

    @Test
    public void loginSyncsTheUsersPositionCodesAndOpensPin() throws Exception {
        type("arjun", "Arjun@123");
        activity.findViewById(R.id.btnloginscreen).performClick();
        // A one-element array lets the lambda hand back the intent it took from the queue, because
        // getNextStartedActivity removes each intent it returns.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Pin.class.getName(), next[0].getComponent().getClassName());
        assertEquals("arjun", AppUtils.getStringPref("login_id", "", app));
        // the "Position Code" sync has stored both of the user's codes for the next screen
        assertEquals(2, LeadDatabaseHelper.getInstance(app).getEmployeeDetails(app, "arjun").size());
    }

    /** Logs in from a new login screen; true once the app opens Pin. */
    private boolean logInAgain(String loginId, String password) throws Exception {
        // Lets the previous login's network work finish, then clears the queued intents so the
        // result reflects only this login.
        NetTestSupport.settle();
        shadowOf(app).clearNextStartedActivities();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(loginId, password);
        activity.findViewById(R.id.btnloginscreen).performClick();
        // True once any activity is started. The caller checks which one when it matters.
        return waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
    }

    @Test
    public void theInstallationKeepsTheServersId() throws Exception {
        assertTrue(logInAgain("meera", "Meera@123"));
        // Read after the first login so the second login has an id to compare against.
        String installation = new PropertiesStore(app).getProperties().getInstallationId();

        // the next login on this device is the same installation
        assertTrue(logInAgain("meera", "Meera@123"));
        assertEquals(installation, new PropertiesStore(app).getProperties().getInstallationId());
    }

    /** The next activity the app started for this action, passing over others; null if none. */
    private Intent started(String action) {
        // Drains the queue and drops every intent whose action differs. Each call therefore
        // consumes the intents it passes over.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    /** Logs in while the server has a newer mandatory version and taps Update on the app's notice. */
    private void logInAndUpdate() throws Exception {
        // The result is ignored: with a mandatory update the screen that follows is not checked
        // here, only the notice.
        logInAgain("meera", "Meera@123");
        String notice = "New Application version available. It is mandatory to update.";
        assertTrue(waitFor(() -> notice.equals(dialogMessage())));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aNewerMandatoryVersionIsDownloadedAndOfferedForInstallAndAFailedDownloadIsShown() throws Exception {
        // The three columns are read in the same order the finally block writes them back, so the
        // split array can be passed straight in as parameters.
        String row = "SELECT app_version || '|' || is_mandatory || '|' || app_url FROM srv_app_version WHERE platform = 'ANDROID'";
        String[] served = NetTestSupport.serverValue(row).split("\\|");
        try {
            // Setting version 99.0 as mandatory makes the server report a newer required version
            // on the next login.
            NetTestSupport.serverUpdate("UPDATE srv_app_version SET app_version = '99.0', is_mandatory = 'Y' WHERE platform = 'ANDROID'");
            logInAndUpdate();
            Intent[] install = new Intent[1];
            assertTrue(waitFor(() -> (install[0] = started(Intent.ACTION_VIEW)) != null));
            // The install intent carries the APK MIME type, and its data points to the downloaded
            // file.
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            File apk = new File(install[0].getData().getPath());
            // The file name is built from the served version, so "99.0" here follows from the
            // update above.
            assertEquals("fieldapp_99.0.apk", apk.getName());
            assertTrue(apk.length() > 0);

            // the package's address unreachable (nothing listens there): the user is told, on screen
            int closedPort;
            // Port 0 asks the system for a free port. Closing the socket when the try block ends
            // leaves that port with no listener.
            try (ServerSocket socket = new ServerSocket(0)) {
                closedPort = socket.getLocalPort();
            }
            NetTestSupport.serverUpdate("UPDATE srv_app_version SET app_url = ? WHERE platform = 'ANDROID'",
                    "https://127.0.0.1:" + closedPort + "/app/field.apk");
            logInAndUpdate();
            assertTrue(waitFor(() -> "File download failed".equals(ShadowToast.getTextOfLatestToast())));
            // After the failed download, no install intent may be queued.
            assertNull(started(Intent.ACTION_VIEW));
        } finally {
            // Restores the original version row even when an assertion fails, so later tests see
            // the server's usual values.
            NetTestSupport.serverUpdate("UPDATE srv_app_version SET app_version = ?, is_mandatory = ?, app_url = ? WHERE platform = 'ANDROID'", served);
        }
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        // With no active network, the login must stop before any request is made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type("meera", "Meera@123");
        activity.findViewById(R.id.btnloginscreen).performClick();
        // The message is read without waiting, because the network check answers on the spot.
        assertEquals("Please connect your network", dialogMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
