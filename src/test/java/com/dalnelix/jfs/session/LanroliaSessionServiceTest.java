/*
 * Runs LanroliaSessionService against the server that NetTestSupport provides and checks what
 * reaches a ResponseCallback. The callback stores "success: " or "failure: " followed by the
 * result in an AtomicReference. Each step clears that reference and then waits until it is set
 * again, because replies arrive asynchronously. The first test covers a first login and the
 * properties it leaves behind. The second reuses one logged-in user for a closed session, a login
 * from a second installation and the kill-all-sessions path. It ends with a final kill so that no
 * session stays open on the shared server.
 */
package com.dalnelix.jfs.session;

import static com.lanrolia.platwareclient.NetTestSupport.app;
import static com.lanrolia.platwareclient.NetTestSupport.server;
import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.app.ProgressDialog;

import com.dalnelix.jfs.callbacks.ResponseCallback;
import com.dalnelix.jfs.utilities.SessionPrefs;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.utilities.ConfigFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** LanroliaSessionService's calls through to the server stand-in, and the replies the app handles. */
@RunWith(RobolectricTestRunner.class)
public class LanroliaSessionServiceTest {
    private Application app;
    /**
     * An AtomicReference is used because the callback can run on a different thread from the one
     * polling in waitUntil.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();
    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {
            outcome.set("success: " + result);
        }

        @Override
        public void onFailure(Object result) {
            outcome.set("failure: " + result);
        }
    };

    @Before
    public void setUp() throws Exception {
        server();
        app = app();
    }

    private void login(String user, String password) throws Exception {
        // The outcome is cleared first so that waitUntil cannot return on an earlier call's
        // result.
        outcome.set(null);
        new LanroliaSessionService(app).login(app, user, password, new ProgressDialog(app), callback);
        waitUntil(() -> outcome.get() != null);
    }

    @Test
    public void firstLoginCopiesTheConfigAndRegistersAuthenticatesAndChecksTheVersion() throws Exception {
        login("meera", "Meera@123");
        assertEquals("success: LoginActivity success", outcome.get());
        // Every configuration file name must now exist under the files directory, which shows the
        // first login copied all of them.
        for (String name : ConfigFileUtils.getConfigFileNames()) {
            assertTrue(name, new File(app.getFilesDir(), name).exists());
        }
        LanroliaProperties props = new PropertiesStore(app).getProperties();
        assertFalse(props.isFirstRun());
        assertTrue(props.isSessionManagementRequired());   // PWORGCONFIG
        assertTrue(props.isAuth());                         // PWAUTH
        // The session id in the properties store is also written to SessionPrefs, so the two must
        // agree.
        assertEquals(props.getUserSessionId(), SessionPrefs.getSessionId(app));
        assertEquals("", props.getPassword());              // cleared once the session id arrived
    }

    @Test
    public void sessionRepliesReachTheCallbackAndTheDialogs() throws Exception {
        login("vikram", "Vikram@123");

        // a session the server has closed: the group sync reports the timeout
        LanroliaProperties props = new PropertiesStore(app).getProperties();
        // The stored session id is one the server does not recognise. The group sync therefore
        // reports "Session timeout" through onFailure.
        props.setUserSessionId("closed-session");
        new PropertiesStore(app).saveProperties(props);
        outcome.set(null);
        new LanroliaSessionService(app).syncData(app, "Inbound Process", callback);
        waitUntil(() -> outcome.get() != null);
        assertEquals("failure: Session timeout", outcome.get());

        // the same user from another installation while the first session is open: kill-session dialog
        props = new PropertiesStore(app).getProperties();
        // A different installation id makes the next login look like the same user on another
        // device while the earlier session is still open.
        props.setInstallationId("OTHER-DEVICE");
        new PropertiesStore(app).saveProperties(props);
        outcome.set(null);
        new LanroliaSessionService(app).login(app, "vikram", "Vikram@123", new ProgressDialog(app), callback);
        // This step waits for the dialog rather than the callback. The outcome stays null because
        // the login does not report until the question is answered.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(outcome.get());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are already logged in on another device. Do you want to end all other sessions?",
                shadowOf(dialog).getMessage().toString());

        // "Yes" kills all sessions on the server, and the next login goes through
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "All sessions are killed successfully.".equals(ShadowToast.getTextOfLatestToast()));
        login("vikram", "Vikram@123");
        assertEquals("success: LoginActivity success", outcome.get());
        assertFalse(new PropertiesStore(app).getProperties().getUserSessionId().isEmpty());
        outcome.set(null);
        new LanroliaSessionService(app).killAllSessions(app, callback);   // the shared server as it was
        waitUntil(() -> outcome.get() != null);
    }
}
