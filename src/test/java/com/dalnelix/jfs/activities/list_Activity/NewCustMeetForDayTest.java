/*
 * Drives a signed-in user through the DashBoard's DSR menu to record two customer meetings, list
 * today's follow-ups and edit one, checking the server's lead_master_dsr table and the local
 * LeadDatabaseHelper copy along the way. Every screen is reached by tapping a button and then
 * building the activity from the intent the app started, so each step relies on the click that
 * comes before it. The meetings' follow-up date is TODAY, and both the server queries and the list
 * screen filter on that date.
 */
package com.dalnelix.jfs.activities.list_Activity;

import static com.dalnelix.jfs.activities.StartFlowSupport.laidOut;
import static com.dalnelix.jfs.activities.StartFlowSupport.submit;
import static com.dalnelix.jfs.activities.StartFlowSupport.type;
import static com.dalnelix.jfs.activities.StartFlowSupport.choose;
import static com.lanrolia.platwareclient.NetTestSupport.serverValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Dsr_Lead;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Customer meetings recorded from the DSR menu after a real login (form 11 from the app's own
 * sync) reach the process server (stand-in), are listed for the day and are edited (form 12)
 * without losing the fields the edit form does not change.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCustMeetForDayTest {
    /**
     * Computed once, when the class loads, with the JVM's default time zone and the yyyy-MM-dd
     * pattern. The same string is typed into the form and bound into the server queries, so the
     * two always agree.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Test
    public void meetingsAreRecordedListedAndEditedWithTheirOtherFields() throws Exception {
        Application app = StartFlowSupport.app();
        // Signing in with position code SO-MUM-01 gives the dashboard the user whose rows the
        // server queries below filter on (login_id 'kavya').
        DashBoard home = Robolectric.buildActivity(DashBoard.class, StartFlowSupport.signIn(app, "kavya", "Kavya@123", "SO-MUM-01")).setup().get();

        NewCustMeetForDay form = fromDsrMenu(app, home, R.id.new_meeting, NewCustMeetForDay.class);
        // Each dynamic field in ll_hard is found by its tag, for example "x_client_name", and not
        // by a view id.
        LinearLayout fields = form.findViewById(R.id.ll_hard);
        // a text field keeps to its max_length (80)
        EditText company = ((TextInputLayout) fields.findViewWithTag("x_company_name_and_organization")).getEditText();
        company.setText("a".repeat(100));
        assertEquals(80, company.length());
        company.setText("");
        // The client name is left blank on purpose, so the first submit must fail validation and
        // leave the form open.
        fill(fields, "", "Mahesh", "9820000031");
        form.findViewById(R.id.btn_submit).performClick();
        EditText client = ((TextInputLayout) fields.findViewWithTag("x_client_name")).getEditText();
        // getError returns a CharSequence and may be null, so String.valueOf turns a missing error
        // into "null" and the assertion still fails with a readable message.
        assertEquals("Please enter Client Name", String.valueOf(client.getError()));
        client.setText("Ravi Traders");
        submit(app, form);

        // A fresh form is opened from the menu, because the first form instance has already been
        // submitted.
        form = fromDsrMenu(app, home, R.id.new_meeting, NewCustMeetForDay.class);
        fill(form.findViewById(R.id.ll_hard), "Sita Foods", "Sita", "9820000032");
        submit(app, form);
        // Exactly 2 rows must match: both clients, with the product, status and follow-up date
        // chosen in fill. A duplicate insert would make the count 3.
        assertEquals("2", serverValue("SELECT COUNT(*) FROM lead_master_dsr WHERE login_id = 'kavya' AND client_name IN ('Ravi Traders', 'Sita Foods')"
                + " AND product_pitched = 'Home Loan' AND status = 'Interested' AND followup_date = ?", TODAY));

        // today's follow-ups: the two meetings and the seed's Shree Traders, each card bound to its last field
        NewCustMeetList list = fromDsrMenu(app, home, R.id.follow_up, NewCustMeetList.class);
        RecyclerView meetings = laidOut(list.findViewById(R.id.recycler_view));
        // Cards are keyed by client name, so two cards with the same name would collapse into one
        // entry. The size check of 3 would then fail and print the names it found.
        HashMap<String, View> cards = new HashMap<>();
        for (int i = 0; i < meetings.getChildCount(); i++) {
            View card = meetings.getChildAt(i);
            cards.put(((TextView) card.findViewById(R.id.tv_clientName)).getText().toString(), card);
        }
        assertEquals(cards.keySet().toString(), 3, cards.size());
        // Shree Traders comes from the seeded data, not from this test, so its mode of interaction
        // shows that the list also reads rows it did not just create.
        assertEquals("Visit", ((TextView) cards.get("Shree Traders").findViewById(R.id.tv_mode_of_interaction)).getText().toString());
        assertEquals("Visit", ((TextView) cards.get("Sita Foods").findViewById(R.id.tv_mode_of_interaction)).getText().toString());

        String oppId = serverValue("SELECT opportunity_id FROM lead_master_dsr WHERE client_name = 'Ravi Traders'");
        // Loads the local copy under the server's opportunity id before editing, so fields the
        // edit form never touches, such as sales_dt, can be compared afterwards.
        Bean_Dsr_Lead before = new LeadDatabaseHelper(app).getDsrLead(oppId);
        // Tapping the card starts NewCustMeetEditActivity, and StartFlowSupport.next supplies that
        // intent so the screen opens with the tapped record.
        cards.get("Ravi Traders").findViewById(R.id.cardview).performClick();
        NewCustMeetEditActivity edit = Robolectric.buildActivity(NewCustMeetEditActivity.class,
                StartFlowSupport.next(app, NewCustMeetEditActivity.class)).setup().get();
        // Runs the work posted to the main looper so the edit form's fields are filled before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        client = ((TextInputLayout) edit.findViewById(R.id.ll_hard).findViewWithTag("x_client_name")).getEditText();
        assertEquals("Ravi Traders", client.getText().toString());
        client.setText("Ravi Traders Pvt");
        submit(app, edit);

        Bean_Dsr_Lead after = new LeadDatabaseHelper(app).getDsrLead(oppId);
        assertEquals("Ravi Traders Pvt", after.getClient_name());
        // The edit must carry the original sales_dt through unchanged in the local record.
        assertEquals(before.getSales_dt(), after.getSales_dt());
        // Joins four local fields with '|' and compares them with the expected values plus the
        // server's sales_dt, so a single assertion shows every mismatch at once.
        assertEquals("Home Loan|Interested|" + TODAY + "|" + before.getSales_dt(),
                after.getProduct_pitched() + "|" + after.getStatus() + "|" + after.getFollowup_date() + "|"
                        + serverValue("SELECT sales_dt FROM lead_master_dsr WHERE opportunity_id = ?", oppId));
        // The server row must hold the new name while product, status and follow-up date stay as
        // they were first entered.
        assertEquals("Ravi Traders Pvt|Home Loan|Interested|" + TODAY, serverValue("SELECT client_name || '|' || product_pitched || '|'"
                + " || status || '|' || followup_date FROM lead_master_dsr WHERE opportunity_id = ?", oppId));
        // The contact person was typed only into the first form, so finding it in the stored JSON
        // shows that the edit kept fields it never showed.
        assertTrue(serverValue("SELECT dsr_lead_information FROM lead_master_dsr WHERE opportunity_id = ?", oppId).contains("\"x_contact_person\":\"Mahesh\""));
    }

    /** Opens the DashBoard's DSR menu and taps one of its buttons. */
    private static <T extends Activity> T fromDsrMenu(Application app, DashBoard home, int button, Class<T> screen) throws Exception {
        // The DSR tile opens a dialog, and the button is looked up in the most recent dialog. That
        // is why the tap must come first.
        home.findViewById(R.id.ll_dsr).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // StartFlowSupport.next returns the intent for the requested screen, and the activity is
        // built from it so its extras are the ones the app set.
        return Robolectric.buildActivity(screen, StartFlowSupport.next(app, screen)).setup().get();
    }

    /**
     * client may be empty to trigger the required-field error. The list fields are chosen by their
     * shown text through choose, and the text fields are filled through type.
     */
    private static void fill(LinearLayout fields, String client, String contact, String mobile) {
        type(fields, "x_client_name", client);
        type(fields, "x_contact_person", contact);
        type(fields, "x_mobile_number", mobile);
        choose(fields, "x_segment", "SME");
        choose(fields, "x_product_pitched", "Home Loan");
        choose(fields, "x_mode_of_interaction", "Visit");
        choose(fields, "x_status", "Interested");
        // as the date picker writes it: the list shows the meetings to follow up today
        ((TextView) fields.findViewWithTag("x_followup_date")).setText(TODAY);
    }

}
