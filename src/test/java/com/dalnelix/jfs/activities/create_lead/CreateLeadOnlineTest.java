/*
 * Signs sneha in at SO-PUN-01, opens the create-lead form from the dashboard's menu dialog and
 * walks it with LeadSteps. Along the way it checks that the offering category is locked once the
 * first step is passed and that an empty CRN is refused. It also checks that a valid CRN fills the
 * customer's name, mobile and pincode from the server. Finally it waits for the lead's row on the
 * server and checks its columns and JSON sections.
 */
package com.dalnelix.jfs.activities.create_lead;

import static com.dalnelix.jfs.activities.create_lead.LeadSteps.message;
import static com.lanrolia.platwareclient.NetTestSupport.serverValue;
import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.create_lead.createLeadv2.CreateLeadActivity;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.lanrolia.platwareclient.NetTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * An Assets sales officer's lead from the dashboard's create-lead menu (Sales and Channel Partner,
 * form 15M): the Prospect step keeps the offering category chosen first, an existing customer's
 * CRN is validated on the server stand-in and fills the customer's details, and the lead reaches
 * the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS: the stand-in's handshake fails under the sandbox's Conscrypt provider (ECFieldF2m)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CreateLeadOnlineTest {

    @Test
    public void snehasExistingCustomerLeadFromTheMenuReachesTheServer() throws Exception {
        Application app = StartFlowSupport.app();
        Intent dashBoardIntent = StartFlowSupport.signIn(app, "sneha", "Sneha@123", "SO-PUN-01");
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, dashBoardIntent).setup().get();
        NetTestSupport.settle();
        // The card opens a dialog of lead types; its button starts CreateLeadActivity, and next
        // waits for that intent.
        dashBoard.findViewById(R.id.card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_SALES_AND_CHANNEL_PARTNER).performClick();
        Intent form = StartFlowSupport.next(app, CreateLeadActivity.class);
        LeadSteps steps = new LeadSteps(Robolectric.buildActivity(CreateLeadActivity.class, form).setup().get());

        steps.choose("x_offeringcategory", "LOAN");
        steps.choose("x_offeringname", "HOME LOAN");
        steps.next();
        // The category chosen on the first step stays selected, by code LOAN, and its spinner is
        // disabled.
        Spinner category = (Spinner) steps.view("x_offeringcategory");
        assertEquals("LOAN", ((Bean_Lov) category.getSelectedItem()).getValueCode());
        assertFalse(category.isEnabled());
        steps.choose("x_visit", "EXISTING CUSTOMER");
        steps.choose("x_purpose_of_visit", "Product pitch");
        steps.choose("x_substatus", "FOLLOW UP");
        steps.next();
        // Next with the CRN empty stays on the step and shows this message.
        assertEquals("Please enter CRN", message());
        steps.fill("x_CRN", "CRN1001");
        // This Next sends the CRN for validation; the fields checked below are filled from the
        // answer.
        steps.next();

        assertEquals("Anil K Mehta", steps.field("x_customer_name").getText().toString());
        assertEquals("9820000001", steps.field("x_mobile").getText().toString());
        steps.next();
        assertEquals("400053", steps.field("x_pincode").getText().toString());
        steps.next();

        // The success screen carries the lead's LRN, which keys its row on the server.
        String lrn = StartFlowSupport.next(app, LeadAddSucessfullyActivity.class).getStringExtra("LRN");
        // The upload can finish after the success screen opens, so the row is polled for before
        // its columns are read.
        waitUntil(() -> serverValue("SELECT name FROM lead_master WHERE lrn = ?", lrn) != null);
        assertEquals("Anil K Mehta", serverValue("SELECT name FROM lead_master WHERE lrn = ?", lrn));
        assertEquals("CRN1001", serverValue("SELECT crn FROM lead_master WHERE lrn = ?", lrn));
        JSONObject personal = new JSONObject(serverValue("SELECT personal_information FROM lead_master WHERE lrn = ?", lrn));
        // The form type chosen in the menu dialog is stored in the lead's personal section.
        assertEquals("Sales and Channel Partner", personal.getString("x_formtype"));
        // sneha's branch assigns at level 1
        JSONObject prospect = new JSONObject(serverValue("SELECT prospect_information FROM lead_master WHERE lrn = ?", lrn));
        assertEquals("Prospect Assigned-L1", prospect.getString("x_status"));
    }
}
