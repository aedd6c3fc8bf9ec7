package com.dalnelix.jfs.activities.create_lead;

import static com.dalnelix.jfs.activities.StartFlowSupport.text;
import static com.dalnelix.jfs.activities.create_lead.LeadSteps.message;
import static com.lanrolia.platwareclient.NetTestSupport.serverValue;
import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.create_lead.createLeadv2.CreateLeadActivity;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.lanrolia.platwareclient.NetTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The create-lead wizard of a Non-Assets sales officer (form 1M), its fields and lists from the
 * login's own sync, through its four steps to the lead on the server stand-in and among the
 * dashboard's upcoming meetings.
 */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS: the stand-in's handshake fails under the sandbox's Conscrypt provider (ECFieldF2m)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CreateLeadActivityTest {

    @Test
    public void kavyasNewCustomerLeadGoesThroughTheFourStepsToTheServer() throws Exception {
        Application app = StartFlowSupport.app();
        Intent home = StartFlowSupport.signIn(app, "kavya", "Kavya@123", "SO-MUM-01");
        // as DashBoard.openLeadForm opens it for a Non-Assets position
        Intent intent = new Intent(app, CreateLeadActivity.class).putExtra("form_type", "Non-Assets").putExtra("form_id", "1M");
        LeadSteps steps = new LeadSteps(Robolectric.buildActivity(CreateLeadActivity.class, intent).setup().get());

        steps.choose("x_offeringcategory", "CASA");
        steps.choose("x_offeringname", "SAVINGS ACCOUNT");
        // the variant is the offering's only one; Next asks the server for its FOS flag
        steps.next();
        steps.choose("x_type_of_customer", "New");
        steps.choose("x_status", "Prospect Assigned-L1");
        steps.choose("x_substatus", "Meeting Fixed");
        // the last minute of today, as the screen's pickers write it: still ahead while the test runs
        steps.fill("x_preferred_meeting_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 23:59:00");
        steps.next();
        steps.fill("x_lead_lname", "Menon");
        steps.fill("x_mobile", "9876543210");
        steps.next();
        assertEquals("Please enter First Name", message());
        steps.fill("x_lead_fname", "Asha");
        steps.next();
        steps.fill("x_area", "12 Hill Road");
        steps.fill("x_pincode", "400053");
        assertEquals("Mumbai", steps.field("x_city").getText().toString());
        steps.next();

        String lrn = StartFlowSupport.next(app, LeadAddSucessfullyActivity.class).getStringExtra("LRN");
        waitUntil(() -> serverValue("SELECT name FROM lead_master WHERE lrn = ?", lrn) != null);
        assertEquals("Asha Menon", serverValue("SELECT name FROM lead_master WHERE lrn = ?", lrn));
        assertEquals("9876543210", serverValue("SELECT mobile_number FROM lead_master WHERE lrn = ?", lrn));
        JSONObject prospect = new JSONObject(serverValue("SELECT prospect_information FROM lead_master WHERE lrn = ?", lrn));
        assertEquals("Prospect Assigned-L1", prospect.getString("x_status"));
        assertEquals("New", prospect.getString("x_type_of_customer"));
        assertTrue(serverValue("SELECT offering_information FROM lead_master WHERE lrn = ?", lrn).contains("\"x_offeringvariant\":\"101\""));

        // the dashboard lists it among her upcoming meetings
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, home).setup().get();
        NetTestSupport.settle();
        LinearLayout upcoming = dashBoard.findViewById(R.id.ll_upcomingMeetings);
        View meeting = upcoming.getChildAt(upcoming.getChildCount() - 1);
        assertEquals("Asha Menon", text(meeting, R.id.tv_nameLable));
        assertTrue(text(meeting, R.id.tv_calendar).endsWith("11:59 PM"));

        // the Assets form (15M) opened next in the same process shows its own Prospect step
        Intent assets = new Intent(app, CreateLeadActivity.class).putExtra("form_type", "Assets").putExtra("form_id", "15M");
        LeadSteps second = new LeadSteps(Robolectric.buildActivity(CreateLeadActivity.class, assets).setup().get());
        second.choose("x_offeringcategory", "LOAN");
        second.choose("x_offeringname", "HOME LOAN");
        second.next();
        second.choose("x_visit", "EXISTING CUSTOMER");
    }
}
