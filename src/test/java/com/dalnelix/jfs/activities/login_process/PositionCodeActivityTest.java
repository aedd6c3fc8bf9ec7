/*
 * Uses StartFlowSupport.logInToPositionCode to run a real login, so that the user's position codes
 * are synced before PositionCodeActivity is built. With one code, the screen saves it and opens
 * DashBoard without asking. With several, it lists them after a placeholder and waits for a choice
 * before saving.
 */
package com.dalnelix.jfs.activities.login_process;

import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The position codes come from the login's own sync of the user's employee rows. */
@RunWith(RobolectricTestRunner.class)
public class PositionCodeActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StartFlowSupport.app();
    }

    @Test
    public void aSinglePositionCodeIsSavedAndOpensTheDashboard() throws Exception {
        // kavya has a single code, so building the screen alone must save it and start the
        // dashboard.
        StartFlowSupport.logInToPositionCode(app, "kavya", "Kavya@123");
        Robolectric.buildActivity(PositionCodeActivity.class).setup();
        assertEquals("SO-MUM-01", AppUtils.getStringPref(Constants.POSITION_CODE, "", app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
        // The FROM extra tells DashBoard which screen opened it.
        assertEquals("PositionCodeActivity", next.getStringExtra("FROM"));
    }

    @Test
    public void severalCodesAreListedAfterAPlaceholderAndOneIsChosen() throws Exception {
        StartFlowSupport.logInToPositionCode(app, "arjun", "Arjun@123");
        PositionCodeActivity activity = Robolectric.buildActivity(PositionCodeActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinner1);
        // arjun has two codes, so the count is 3: the placeholder plus the two codes.
        assertEquals(3, spinner.getCount());
        assertEquals("Select Position Code", spinner.getItemAtPosition(0));
        // No screen may start until a code is chosen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Position 2 is the second code after the placeholder. Idling the looper lets the
        // selection reach the activity before Submit is tapped.
        spinner.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnSubmitCode).performClick();
        assertEquals("BM-PUN-01", AppUtils.getStringPref(Constants.POSITION_CODE, "", app));
        assertEquals(DashBoard.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
