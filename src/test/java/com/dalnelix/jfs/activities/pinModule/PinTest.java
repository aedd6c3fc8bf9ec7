/*
 * Checks the Pin screen after a real login: a first PIN is created and confirmed, then saved, and
 * the server's answer opens the position codes exactly once. A confirmation that differs saves
 * nothing. A saved PIN hides the confirmation field and opens the position codes only when typed
 * right. Each test sets the saved login_id before building Pin, because the screen is created
 * fresh each time.
 */
package com.dalnelix.jfs.activities.pinModule;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.login_process.PositionCodeActivity;
import com.dalnelix.jfs.utilities.AppUtils;
import com.lanrolia.platwareclient.NetTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinTest {
    private Application app;

    @Before
    public void logIn() throws Exception {
        app = StartFlowSupport.app();
        // The login helper's result must be null before any PIN screen is built.
        assertNull(StartFlowSupport.logIn(app, "kavya", "Kavya@123"));
    }

    private Pin enter(String created, String confirmed) {
        // The login_id is saved before the screen is built so Pin has a user to work with.
        AppUtils.saveString("login_id", "kavya", app);
        Pin pin = Robolectric.buildActivity(Pin.class).setup().get();
        ((Pinview) pin.findViewById(R.id.createPinView)).setText(created);
        ((Pinview) pin.findViewById(R.id.confirmPinView)).setText(confirmed);
        // The submit button must already be enabled once both PINs are six digits long.
        assertTrue(pin.findViewById(R.id.btnSubmitPin).isEnabled());
        pin.findViewById(R.id.btnSubmitPin).performClick();
        return pin;
    }

    @Test
    public void firstLoginCreatesAndConfirmsThePinThenAsksForThePositionCode() throws Exception {
        Pin pin = enter("123456", "123456");
        // The PIN is saved as soon as both entries match, before the server answers.
        assertEquals("123456", AppUtils.getStringPref("pin", "", app));
        // the login record (SPLOGININFORMATION) goes to the server; its answer opens the position codes, once
        NetTestSupport.waitUntil(() -> !pin.progressDialog.isShowing());
        // Waits for the progress dialog to close, then lets the remaining network work settle
        // before the started screens are read.
        NetTestSupport.settle();
        assertEquals(PositionCodeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second start would mean the server's answer opened the position codes more than once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aConfirmationThatDiffersSavesNothing() {
        Pin pin = enter("123456", "654321");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PIN did not match", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The mismatch clears only the confirmation field and saves no PIN.
        assertEquals("", ((Pinview) pin.findViewById(R.id.confirmPinView)).getValue());
        assertEquals("", AppUtils.getStringPref("pin", "", app));
    }

    @Test
    public void aSavedPinOpensThePositionCodesOnceTypedRight() throws Exception {
        AppUtils.saveString("pin", "123456", app);
        AppUtils.saveString("login_id", "kavya", app);
        Pin pin = Robolectric.buildActivity(Pin.class).setup().get();
        // With a saved PIN the confirmation field is hidden, so only one entry is needed.
        assertEquals(View.GONE, pin.findViewById(R.id.confirmPinView).getVisibility());

        ((Pinview) pin.findViewById(R.id.createPinView)).setText("654321");
        // A wrong PIN is checked as soon as it is typed, with no submit, and it starts nothing.
        assertEquals("Please enter valid PIN", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertNull(shadowOf(app).getNextStartedActivity());

        ((Pinview) pin.findViewById(R.id.createPinView)).setText("123456");
        Intent[] next = new Intent[1];
        // The right PIN leads on only after an asynchronous step, so the test waits for the
        // started intent.
        NetTestSupport.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PositionCodeActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
