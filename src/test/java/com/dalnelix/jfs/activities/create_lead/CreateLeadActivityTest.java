package com.dalnelix.jfs.activities.create_lead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.create_lead.createLeadv2.CreateLeadActivity;
import com.google.android.material.textfield.TextInputLayout;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The create-lead wizard (form 1M, offline) from the dashboard's extras to the success screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateLeadActivityTest {

    private SQLiteDatabase db;
    private CreateLeadActivity activity;

    @Before
    public void formAndOffline() {
        Context context = RuntimeEnvironment.getApplication();
        db = FormData.open(context);
        FormData.webon(db, "1M", "Offering Information", 1, "x_offeringcategory", "Offering Category", "text", "1", "", "");
        FormData.webon(db, "1M", "Prospect Information", 1, "x_type_of_customer", "Type of Customer", "text", "1", "", "");
        FormData.webon(db, "1M", "Personal Information", 1, "x_lead_fname", "First Name", "text", "1", "", "");
        FormData.webon(db, "1M", "Personal Information", 2, "x_mobile", "Mobile Number", "mobile", "10", "", "");
        FormData.webon(db, "1M", "Address", 1, "x_city", "City", "text", "1", "", "");
        CreateLeadActivity.dataLoaded = false;
        // offline: the offering step then moves on without asking the server for the FOS flag
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Intent intent = new Intent(context, CreateLeadActivity.class)
                .putExtra("form_type", "Non-Assets").putExtra("form_id", "1M");
        activity = Robolectric.buildActivity(CreateLeadActivity.class, intent).setup().get();
    }

    @Test
    public void leadTypedThroughTheFourStepsIsSavedForSyncAndTheSuccessScreenOpens() throws Exception {
        next("Loans");
        next("New");
        next("Asha", "9876543210");
        next("Pune");

        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeadAddSucessfullyActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("CreateLeadActivity", success.getStringExtra("FROM"));
        String lrn = success.getStringExtra("LRN");
        assertTrue(lrn, lrn.startsWith("MP100"));
        assertEquals("N", FormData.first("select rec_sync_status from lead_master where lrn = ?", lrn));
        assertEquals("9876543210", FormData.first("select mobile_number from lead_master where lrn = ?", lrn));
        // the offering category typed on the first step reaches the lead (text9)
        assertEquals("Loans", FormData.first("select text9 from lead_master where lrn = ?", lrn));
    }

    @Test
    public void emptyRequiredFieldStopsTheStepWithTheFormsMessage() throws Exception {
        next("");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Please enter Offering Category", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("0", FormData.first("select count(*) from lead_master"));
    }

    /** Types the values into the step's text fields in order and taps Next. */
    private void next(String... values) throws InterruptedException {
        LinearLayout form = null;
        for (int i = 0; i < 100 && form == null; i++) {
            // the form parameters load on a background task
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            form = activity.findViewById(R.id.ll_hard);
        }
        assertNotNull("no form step shown", form);
        int field = 0;
        for (int i = 0; i < form.getChildCount() && field < values.length; i++) {
            if (form.getChildAt(i) instanceof TextInputLayout) {
                EditText editText = ((TextInputLayout) form.getChildAt(i)).getEditText();
                editText.setText(values[field++]);
            }
        }
        assertEquals(values.length, field);
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
