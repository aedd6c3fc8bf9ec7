/*
 * Signs in a user whose create-lead menu offers a service lead, submits two service leads and
 * checks the server's srv_service_lead rows. It then opens the follow-up list from the form's tab
 * and checks that today's visits are listed and that tapping one opens its details. Screens are
 * built from the intents the app started after each click, so every step depends on the one before
 * it.
 */
package com.dalnelix.jfs.activities.list_Activity;

import static com.dalnelix.jfs.activities.StartFlowSupport.laidOut;
import static com.dalnelix.jfs.activities.StartFlowSupport.submit;
import static com.dalnelix.jfs.activities.StartFlowSupport.type;
import static com.dalnelix.jfs.activities.StartFlowSupport.choose;
import static com.lanrolia.platwareclient.NetTestSupport.serverValue;
import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.FollowUpEditActivity;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Service leads (form 16 from the app's own sync) go to the process server (stand-in) from the
 * create-lead menu of an Assets user, and the follow-up list reads today's service visits of the
 * user back from it.
 */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS: the stand-in's handshake fails under the sandbox's Conscrypt provider (ECFieldF2m)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ServiceLeadActivityTest {

    @Test
    public void submittedServiceLeadsAreListedWithTodaysFollowUps() throws Exception {
        Application app = StartFlowSupport.app();
        // Signs in as sneha with position code SO-PUN-01, the user whose rows the server query
        // below filters on.
        DashBoard home = Robolectric.buildActivity(DashBoard.class, StartFlowSupport.signIn(app, "sneha", "Sneha@123", "SO-PUN-01")).setup().get();

        ServiceLeadActivity form = openServiceForm(app, home);
        // The entity name is left blank, so the first submit must fail and show the field's error.
        fill(form, "", "Nisha Rao", "9820000099");
        form.findViewById(R.id.btn_submit).performClick();
        EditText entity = ((TextInputLayout) form.findViewById(R.id.ll_hard).findViewWithTag("x_entity_name")).getEditText();
        assertEquals("Please enter Entity Name", String.valueOf(entity.getError()));
        entity.setText("Rao Stores");
        submit(app, form);
        // A new form is opened from the menu for the second lead, because the first one has been
        // submitted.
        form = openServiceForm(app, home);
        fill(form, "Kale Dairy", "Amit Kale", "9820000098");
        submit(app, form);
        // Both leads must be stored with form_type 'Services'. The JSON in data is matched with
        // LIKE, and "Loans" is picked on screen while "LOAN" is what the test expects to be
        // stored.
        assertEquals("2", serverValue("SELECT COUNT(*) FROM srv_service_lead WHERE login_id = 'sneha' AND form_type = 'Services'"
                + " AND data LIKE '%\"x_purpose_of_visit\":\"Document pickup\"%' AND data LIKE '%\"x_offering_category\":\"LOAN\"%'"));

        // The follow-up tab on the form starts FollowUpActivity, which is then built from that
        // intent.
        form.findViewById(R.id.ll_followUp_Tab).performClick();
        FollowUpActivity followUps = Robolectric.buildActivity(FollowUpActivity.class, StartFlowSupport.next(app, FollowUpActivity.class)).setup().get();
        RecyclerView list = followUps.findViewById(R.id.recycler_view);
        // The adapter is set only some time after the screen is created, so the test polls until
        // it exists before laying the list out.
        waitUntil(() -> list.getAdapter() != null);
        laidOut(list);
        // the seeded visit of today (SRV0001) and the two just submitted; yesterday's is left out
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_customer_name_text)).getText().toString());
        }
        // The order is checked exactly: the seeded visit first, then the two new leads in the
        // order they were submitted.
        assertEquals("[Ajay Patil, Nisha Rao, Amit Kale]", names.toString());

        // a tapped follow-up opens with its record
        list.getChildAt(1).performClick();
        // The edit screen's intent is taken from the follow-up activity's own shadow, because that
        // activity is the one that started it.
        FollowUpEditActivity edit = Robolectric.buildActivity(FollowUpEditActivity.class, shadowOf(followUps).getNextStartedActivity()).setup().get();
        LinearLayout details = edit.findViewById(R.id.ll_follow_up_details);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < details.getChildCount(); i++) {
            shown.add(((TextView) details.getChildAt(i)).getText().toString());
        }
        // Each detail row is a TextView in the form "label: value". The assertion message prints
        // every row when a value is missing.
        assertTrue(shown.toString(), shown.contains("customer name: Nisha Rao") && shown.contains("visit to: Customer"));
    }

    /** DashBoard's create-lead tile: an Assets user picks the service lead from its menu. */
    private static ServiceLeadActivity openServiceForm(Application app, DashBoard home) throws Exception {
        // The create-lead tile opens a dialog, and the service button is found in the most recent
        // one, so the click must come first.
        home.findViewById(R.id.create_lead).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_SERVICE).performClick();
        return Robolectric.buildActivity(ServiceLeadActivity.class, StartFlowSupport.next(app, ServiceLeadActivity.class)).setup().get();
    }

    /**
     * entity may be empty to trigger the required-field error. The other values are fixed, so both
     * leads match the server query.
     */
    private static void fill(ServiceLeadActivity form, String entity, String customer, String mobile) {
        LinearLayout fields = form.findViewById(R.id.ll_hard);
        type(fields, "x_entity_name", entity);
        type(fields, "x_customer_name", customer);
        type(fields, "x_mobile_number", mobile);
        // as the date and time pickers write it
        type(fields, "x_appointment_time", "2026-12-20 11:30:00");
        choose(fields, "x_purpose_of_visit", "Document pickup");
        choose(fields, "x_offering_category", "Loans");
        choose(fields, "x_visit_to", "Customer");
    }

}
