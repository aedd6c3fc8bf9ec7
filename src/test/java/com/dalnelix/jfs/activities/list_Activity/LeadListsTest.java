/*
 * Drives the lead lists and the actions opened from a list row (re-assign, storefront change,
 * edit, SMS), each after a full sign-in whose syncs fill the local database from the server.
 * Helpers open TotalLeadListActivity, switch its status tab, tick rows and follow the started
 * intent into the next screen, which the test then builds itself. The results are read straight
 * from the SQLCipher lead_master table with the same key the static block supplies. After each
 * test the database helper singleton is cleared, because it stays bound to that test's application
 * folder.
 */
package com.dalnelix.jfs.activities.list_Activity;

import static com.dalnelix.jfs.activities.StartFlowSupport.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.lanrolia.platwareclient.NetTestSupport;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lead lists and the lead actions opened from a list row, signed in as a user does: the leads
 * and the masters are the server's, as the login's own syncs bring them.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadListsTest {

    static {
        // made-up settings for the native api-keys stand-in, set before Constants loads
        System.setProperty("api-keys.getSPrefKey", "leads_test_prefs");
        // These properties must be set in a static initialiser because the key loader reads them
        // when Constants is first loaded. The database key set here is the one column() and the
        // edit test's direct update use to open the database.
        System.setProperty("api-keys.getDBKey", "leads-test-key");
    }

    /**
     * This is Robolectric's application; signIn casts it to Application, so every helper works on
     * this one context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheHelper() {
        // the helper is a singleton bound to this test's app folder
        LeadDatabaseHelper.instance = null;
    }

    /**
     * Advances the main looper's clock by 200 ms, running posted and delayed tasks such as list
     * refreshes after a tab click or a search text change.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Signs in as a user does, on a fresh app. */
    private void signIn(String login, String password, String positionCode) throws Exception {
        // app() is called only for its side effects of preparing a fresh application. Its return
        // value is not used, and the sign-in goes through the context field.
        StartFlowSupport.app();
        StartFlowSupport.signIn((Application) context, login, password, positionCode);
    }

    /** Opens the total list as DashBoard's card does, on the status tab of that name. */
    private ActivityController<TotalLeadListActivity> totalList(String status) {
        // The intent carries no extras, as when the dashboard card opens the list.
        ActivityController<TotalLeadListActivity> c = Robolectric.buildActivity(TotalLeadListActivity.class,
                new Intent(context, TotalLeadListActivity.class)).setup();
        settle();
        tab(c, status);
        return c;
    }

    /**
     * Lays out the status tabs so that view holders exist, then clicks the first tab whose label
     * equals status. If no label matches, nothing is clicked and the list stays on its current
     * tab. Every tab must fit in the laid-out area, because findViewHolderForAdapterPosition gives
     * null for positions without a view.
     */
    private void tab(ActivityController<TotalLeadListActivity> c, String status) {
        RecyclerView tabs = laidOut(c.get().findViewById(R.id.recyler_openstatusTab));
        for (int i = 0; i < tabs.getAdapter().getItemCount(); i++) {
            View tab = tabs.findViewHolderForAdapterPosition(i).itemView;
            if (status.equals(((TextView) tab.findViewById(R.id.tv_status)).getText().toString())) {
                tab.performClick();
                break;
            }
        }
        settle();
    }

    /** Checks rows of the list's status tab and taps Re-Assign; returns the screen it opens. */
    private ActivityController<ReAssignActivity> reAssign(String status, int... rows) {
        // Rows are ticked by adapter position on the chosen tab. For example, reAssign("WIP", 0,
        // 1) ticks the first two WIP rows before Re-Assign is tapped.
        ActivityController<TotalLeadListActivity> list = totalList(status);
        for (int row : rows) {
            ((CheckBox) laidOut(list.get().findViewById(R.id.recyler_open)).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.lead_check)).setChecked(true);
        }
        list.get().findViewById(R.id.btn_reAssign).performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        // This fails fast if the button started a different screen, for example when no row was
        // ticked.
        assertEquals(ReAssignActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ReAssignActivity.class, next).setup();
    }

    /** The text of each item a spinner's adapter shows in that view. */
    private static List<String> texts(Spinner spinner, int textView) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            out.add(((TextView) spinner.getAdapter().getView(i, null, spinner).findViewById(textView)).getText().toString());
        }
        return out;
    }

    /** Opens the total list as DashBoard's card does, and taps an action icon of the first row of a status tab. */
    private Intent tapRowAction(String status, int icon) {
        ActivityController<TotalLeadListActivity> c = totalList(status);
        laidOut(c.get().findViewById(R.id.recyler_open)).findViewHolderForAdapterPosition(0).itemView.findViewById(icon).performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * The column name is concatenated into the SQL, so callers must pass a literal column name;
     * only the lead id is bound as a parameter. The result of moveToFirst is ignored, so an
     * unknown lead id makes getString throw. The finally block closes the cursor on both paths.
     */
    private String column(String leadId, String column) {
        Cursor c = LeadDatabaseHelper.getInstance(context).getWritableDatabase("leads-test-key")
                .rawQuery("SELECT " + column + " FROM lead_master WHERE lead_id=?", new String[]{leadId});
        try {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void totalListShowsTheUsersLeadsAndTheStatusTabNarrowsThem() throws Exception {
        signIn("kavya", "Kavya@123", "SO-MUM-01");
        ActivityController<TotalLeadListActivity> c = totalList("WIP");
        // her statuses: WIP (two leads) and Prospect Converted
        assertEquals(2, laidOut(c.get().findViewById(R.id.recyler_openstatusTab)).getAdapter().getItemCount());
        assertEquals(2, laidOut(c.get().findViewById(R.id.recyler_open)).getAdapter().getItemCount());

        tab(c, "Prospect Converted");
        RecyclerView leads = laidOut(c.get().findViewById(R.id.recyler_open));
        // Switching tabs replaces the rows with the single converted lead, whose name and LRN are
        // read from view holder 0.
        assertEquals(1, leads.getAdapter().getItemCount());
        TextView name = leads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_leadName);
        assertEquals("Ravi Joshi", name.getText().toString());
        TextView lrn = leads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_lrn);
        assertEquals("LRN0003", lrn.getText().toString());
    }

    @Test
    public void syncedLeadsWithoutAnAccessValueAreListedWithoutEditOrSelection() throws Exception {
        signIn("kavya", "Kavya@123", "SO-MUM-01");
        // two synced rows that hold no access value, one of them under a status of its own
        net.sqlcipher.database.SQLiteDatabase db = LeadDatabaseHelper.getInstance(context).getWritableDatabase("leads-test-key");
        // Clearing access on a row whose status is given a value of its own puts that row alone on
        // a new tab, so row 0 of that tab is certainly the edited lead.
        db.execSQL("UPDATE lead_master SET access = NULL, status = ? WHERE lead_id = ?", new Object[]{"FOS LEADS", "L0002"});
        // This row keeps its status. The next check reads row 0 of Prospect Converted, expecting
        // the edit icon gone on one tab and the selection checkbox gone on the other.
        db.execSQL("UPDATE lead_master SET access = NULL WHERE lead_id = ?", new Object[]{"L0004"});
        ActivityController<TotalLeadListActivity> c = totalList("FOS LEADS");
        View row = laidOut(c.get().findViewById(R.id.recyler_open)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.img_edit).getVisibility());
        tab(c, "Prospect Converted");
        row = laidOut(c.get().findViewById(R.id.recyler_open)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ravi Joshi", ((TextView) row.findViewById(R.id.tv_leadName)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.lead_check).getVisibility());
    }

    @Test
    public void aSearchKeepsTheDropIconOfAWipRow() throws Exception {
        signIn("kavya", "Kavya@123", "SO-MUM-01");
        ActivityController<TotalLeadListActivity> c = Robolectric.buildActivity(TotalLeadListActivity.class,
                new Intent(context, TotalLeadListActivity.class)).setup();
        settle();
        // laid out with all her leads first, the converted one (no drop icon) in the first row
        laidOut(c.get().findViewById(R.id.recyler_open));
        ((TextView) c.get().findViewById(R.id.et_totalSearch)).setText("mehta");
        settle();
        // her two WIP leads of Anil Mehta; the first takes the first row's view
        View row = laidOut(c.get().findViewById(R.id.recyler_open)).findViewHolderForAdapterPosition(0).itemView;
        // After filtering, the first row must show a WIP lead with the drop icon visible again,
        // not the hidden state left over from the recycled view.
        assertEquals("L0001", StartFlowSupport.text(row, R.id.tv_leadId));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_drop).getVisibility());
    }

    @Test
    public void reassignToTheCallCentreKeepsTheOfferingNameAndMarksTheRow() throws Exception {
        signIn("kavya", "Kavya@123", "SO-MUM-01");
        // both her WIP leads, newest first: L0001 (Savings Account), L0002 (Home Loan)
        ActivityController<ReAssignActivity> c = reAssign("WIP", 0, 1);
        ((RadioButton) c.get().findViewById(R.id.radio_ContactCallCenter)).setChecked(true);
        c.get().findViewById(R.id.btn_contactCenter).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This waits for the outbound send and the inbound sync after it. The columns below
        // therefore show the row as the server returned it.
        NetTestSupport.settle();

        // written and sent: the inbound sync that follows brings the server's row back
        assertEquals("Call_Center", column("L0002", "current_emp_id"));
        assertEquals("Home Loan", column("L0002", "offering_name"));
        assertEquals("Y", column("L0002", "rec_sync_status"));
        assertEquals("Call_Center", column("L0001", "current_emp_id"));
        assertEquals("Savings Account", column("L0001", "offering_name"));
    }

    @Test
    public void changeStorefrontListsTheOfferingsStorefrontsAndMovesTheLead() throws Exception {
        signIn("kavya", "Kavya@123", "SO-MUM-01");
        // Change Storefront is the screen's first choice; the only offering chosen is picked at once
        ActivityController<ReAssignActivity> c = reAssign("WIP", 1);
        RecyclerView stores = laidOut(c.get().findViewById(R.id.recylerview_choose));
        // the Home Loan's storefronts: its offering code's rows of the pincode mapping
        assertEquals(1, stores.getAdapter().getItemCount());
        View store = stores.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mumbai Andheri", ((TextView) store.findViewById(R.id.tv_employeelocationName)).getText().toString());
        store.findViewById(R.id.tv_storeFrontAssign).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NetTestSupport.settle();

        assertEquals("MUM01", column("L0002", "current_location"));
        assertEquals("Y", column("L0002", "rec_sync_status"));
    }

    @Test
    public void aManagersListsShowHisTeamAndALeadGoesToOneOfThemAsL2() throws Exception {
        signIn("arjun", "Arjun@123", "BM-MUM-01");
        // his own WIP lead (L0006) to Rohan as L2
        ActivityController<ReAssignActivity> c = reAssign("WIP", 0);
        ((RadioButton) c.get().findViewById(R.id.radio_AssignToL2)).setChecked(true);
        Spinner employees = c.get().findViewById(R.id.spinner_choose);
        // Position 0 is the Select prompt, and team members follow as name-code entries.
        assertEquals(Arrays.asList("Select", "Kavya Iyer-E1003", "Rohan Das-E1004"), texts(employees, R.id.tv_employeeName));
        // Position 2 is the second team member. settle lets the selection listener run, and that
        // listener shows the confirmation dialog clicked next.
        employees.setSelection(2);
        settle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NetTestSupport.settle();
        assertEquals("SO-MUM-02", column("L0006", "current_emp_id"));
        assertEquals("Prospect Assigned-L2", column("L0006", "assign_status"));
        // The L2 assignment stores the sub-status in the prospect section's JSON text, so a
        // substring check is used.
        assertTrue(column("L0006", "prospect_information").contains("To be contacted"));

        // the list's owner choice: himself and his team; choosing one shows that one's leads
        ActivityController<TotalLeadListActivity> list = totalList("WIP");
        AutoCompleteTextView owners = list.get().findViewById(R.id.autoComplete_levelWiseOpen);
        // This ListView is never shown; it only exposes the owner adapter's items by position.
        ListView dropDown = new ListView(context);
        dropDown.setAdapter(owners.getAdapter());
        // There are three owners: the manager at position 0 and the two team members after him.
        assertEquals(3, dropDown.getCount());
        assertEquals("Kavya Iyer-E1003", dropDown.getItemAtPosition(1));
        assertEquals("Rohan Das-E1004", dropDown.getItemAtPosition(2));
        // Calling the item-click listener directly with position 1 does what a tap on the first
        // team member would do, switching the list to that member's leads.
        owners.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
        tab(list, "Prospect Converted");
        TextView name = laidOut(list.get().findViewById(R.id.recyler_open)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_leadName);
        assertEquals("Ravi Joshi", name.getText().toString());
    }

    @Test
    public void editWithAnEmptyRequiredFieldShowsTheFieldsMessage() throws Exception {
        signIn("kavya", "Kavya@123", "SO-MUM-01");
        Intent edit = tapRowAction("WIP", R.id.img_edit);
        ActivityController<EditActivity> c = Robolectric.buildActivity(EditActivity.class, edit).setup();
        settle();
        // The edit form is built at run time, so each field is found by a tag equal to its field
        // key, and its TextInputLayout gives the EditText.
        android.widget.EditText name = ((com.google.android.material.textfield.TextInputLayout) c.get().findViewById(R.id.ll_edit).findViewWithTag("x_lead_fname")).getEditText();
        assertEquals("Anil", name.getText().toString());
        name.setText("");
        c.get().findViewById(R.id.btn_edit_submit).performClick();
        // An empty required field stops the submit and puts the message on the field's error, so
        // nothing is saved.
        assertEquals("Please enter First Name", String.valueOf(name.getError()));
    }

    @Test
    public void editedLeadIsSavedAndSent() throws Exception {
        signIn("kavya", "Kavya@123", "SO-MUM-01");
        Intent edit = tapRowAction("WIP", R.id.img_edit);
        // The lead id is read from the serialized Bean_Lead extra, so the later checks follow
        // whichever lead sits in the first WIP row.
        String leadId = ((com.dalnelix.jfs.pojo.Bean_Lead) edit.getSerializableExtra("LEAD_DETAILS")).getLead_id();
        ActivityController<EditActivity> c = Robolectric.buildActivity(EditActivity.class, edit).setup();
        settle();
        android.widget.LinearLayout form = c.get().findViewById(R.id.ll_edit);
        ((com.google.android.material.textfield.TextInputLayout) form.findViewWithTag("x_lead_lname")).getEditText().setText("Mehta-Rao");
        ((com.google.android.material.textfield.TextInputLayout) form.findViewWithTag("x_preferred_meeting_time")).getEditText().setText("2026-12-20 10:30:00");
        c.get().findViewById(R.id.btn_edit_submit).performClick();
        // saved into the lead's own sections (the other fields kept), then sent with the Outbound Process sync
        String kept = "\"x_lead_fname\":\"Anil\",\"x_lead_lname\":\"Mehta-Rao\"";
        com.lanrolia.platwareclient.NetTestSupport.settle();
        assertTrue(column(leadId, "personal_information").contains(kept));
        // The server query concatenates both sections, so one contains() call covers fields saved
        // in either of them.
        String sent = com.lanrolia.platwareclient.NetTestSupport.serverValue(
                "SELECT personal_information || prospect_information FROM lead_master WHERE lead_id = ?", leadId);
        assertTrue(sent, sent.contains(kept) && sent.contains("\"x_preferred_meeting_time\":\"2026-12-20 10:30:00\""));
    }

    @Test
    public void smsAskedForFromARowIsSentOnceThePermissionIsGranted() throws Exception {
        signIn("kavya", "Kavya@123", "SO-MUM-01");
        ActivityController<WipListActivity> c = Robolectric.buildActivity(WipListActivity.class,
                new Intent(context, WipListActivity.class)).setup();
        RecyclerView rows = laidOut(c.get().findViewById(R.id.recyler_wip));
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_message).performClick();
        // no SMS screen yet: the permission is asked for first
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(c.get()).getNextStartedActivity().getAction());

        // The request code must match the one the activity used when asking; on a grant, the
        // activity goes on to open the SMS screen.
        c.get().onRequestPermissionsResult(1002, new String[]{android.Manifest.permission.SEND_SMS},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent sms = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The address extra holds the mobile number of the lead in the first row.
        assertEquals("9820000001", sms.getStringExtra("address"));
    }
}
