/*
 * Checks the reset-pin screen under Robolectric. setUp saves a current pin of 123456 in the app
 * preferences before the activity is built. submit types the old, new and confirm values into the
 * three fields and clicks the submit button. The single test submits twice on the same activity: a
 * wrong old pin first, then the right one. So the second half also shows that a rejected
 * submission leaves the form usable.
 */
package com.dalnelix.jfs.activities.pinModule;

import android.app.Application;
import android.widget.EditText;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.login_process.PositionCodeActivity;
import com.dalnelix.jfs.utilities.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResetPinActivityTest {
    private Application app;
    private ResetPinActivity activity;

    @Before
    public void setUp() throws Exception {
        app = StartFlowSupport.app();
        // This stored value is the old pin that the test later treats as correct, so it has to be
        // saved before the activity is built.
        AppUtils.saveString("pin", "123456", app);
        activity = Robolectric.buildActivity(ResetPinActivity.class).setup().get();
    }

    private void submit(String old, String pin, String confirm) {
        ((EditText) activity.findViewById(R.id.et_oldPin)).setText(old);
        ((EditText) activity.findViewById(R.id.et_newPin)).setText(pin);
        ((EditText) activity.findViewById(R.id.et_confirmPin)).setText(confirm);
        activity.findViewById(R.id.btn_pinsubmit).performClick();
    }

    @Test
    public void theOldPinMustMatchBeforeANewOneIsSaved() {
        submit("111111", "222222", "222222");
        assertEquals("Please enter the correct old pin!!", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("123456", AppUtils.getStringPref("pin", "", app));
        // getNextStartedActivity takes the intent off Robolectric's queue. Null here means the
        // rejected submission started nothing, and the later check sees only what the second
        // submission started.
        assertNull(shadowOf(app).getNextStartedActivity());

        submit("123456", "222222", "222222");
        // After a correct old pin and matching new and confirm values, the saved pin changes and
        // the position-code screen opens.
        assertEquals("222222", AppUtils.getStringPref("pin", "", app));
        assertEquals(PositionCodeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
