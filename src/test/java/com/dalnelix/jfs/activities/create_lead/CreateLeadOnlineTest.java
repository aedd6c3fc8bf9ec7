package com.dalnelix.jfs.activities.create_lead;

import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.create_lead.createLeadv2.CreateLeadActivity;
import com.google.android.material.textfield.TextInputLayout;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * Online, the offering step asks the process server (stand-in) for the FOS availability flag,
 * and an existing customer's CRN is validated there and fills the personal step.
 */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS: the stand-in's handshake fails under the sandbox's Conscrypt provider (ECFieldF2m)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CreateLeadOnlineTest {

    private CreateLeadActivity activity;

    @Test
    public void availabilityFlagIsStoredAndTheCrnFillsTheExistingCustomersDetails() throws Exception {
        Context context = StartFlowSupport.app();
        SQLiteDatabase db = FormData.open(context);
        FormData.webon(db, "1M", "Offering Information", 1, "x_offeringcategory", "Offering Category", "text", "1", "", "");
        FormData.webon(db, "1M", "Offering Information", 2, "x_offeringvariant", "Offering Variant", "text", "1", "", "");
        FormData.webon(db, "1M", "Prospect Information", 1, "x_type_of_customer", "Type of Customer", "text", "1", "", "");
        FormData.webon(db, "1M", "Prospect Information", 2, "x_CRN", "CRN", "text", "1", "", "");
        String[] personal = {"x_lead_fname", "x_lead_mname", "x_lead_lname", "x_email", "x_mobile"};
        for (int i = 0; i < personal.length; i++) {
            FormData.webon(db, "1M", "Personal Information", i + 1, personal[i], personal[i], "text", "0", "", "");
        }
        FormData.webon(db, "1M", "Address", 1, "x_city", "City", "text", "1", "", "");
        CreateLeadActivity.dataLoaded = false;
        assertNull(StartFlowSupport.logIn(context, "kavya", "Kavya@123"));

        Intent intent = new Intent(context, CreateLeadActivity.class).putExtra("form_type", "Non-Assets").putExtra("form_id", "1M");
        activity = Robolectric.buildActivity(CreateLeadActivity.class, intent).setup().get();
        fill("x_offeringcategory", "LOAN");
        fill("x_offeringvariant", "201");
        activity.findViewById(R.id.btn_next).performClick();
        fill("x_type_of_customer", "Existing");
        assertEquals("A", context.getSharedPreferences("SubmitLeadToFOS", 0).getString("FLAG", ""));
        fill("x_CRN", "CRN1001");
        activity.findViewById(R.id.btn_next).performClick();

        EditText firstName = field("x_lead_fname");
        assertEquals("Anil", firstName.getText().toString());
        assertEquals("Mehta", field("x_lead_lname").getText().toString());
        assertEquals("9820000001", field("x_mobile").getText().toString());
        assertFalse(firstName.isEnabled());
    }

    /** The step's field of that name, once the step is on screen. */
    private EditText field(String name) throws Exception {
        waitUntil(() -> activity.findViewById(R.id.ll_hard) != null
                && activity.findViewById(R.id.ll_hard).findViewWithTag(name) != null);
        View view = activity.findViewById(R.id.ll_hard).findViewWithTag(name);
        return ((TextInputLayout) view).getEditText();
    }

    private void fill(String name, String value) throws Exception {
        field(name).setText(value);
    }
}
