package com.dalnelix.jfs.activities.list_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.dalnelix.jfs.activities.Calendar.BookApointmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;

/**
 * The lead lists and the lead actions opened from a list row, over leads seeded through the DB
 * helper's insert path (the one the inbound sync uses).
 */
@RunWith(RobolectricTestRunner.class)
public class LeadListsTest {

    static {
        // made-up settings for the native api-keys stand-in, set before Constants loads
        System.setProperty("api-keys.getSPrefKey", "leads_test_prefs");
        System.setProperty("api-keys.getDBKey", "leads-test-key");
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private LeadDatabaseHelper db;

    @Before
    public void seed() {
        LeadDatabaseHelper.instance = null;
        AppUtils.saveString(Constants.POSITION_CODE, "P100", context);
        AppUtils.saveString("EMPLOYEE_ROLE", "JFS Level 1", context);
        db = LeadDatabaseHelper.getInstance(context);
        lead("L1", "LRN1", "WIP", "Asha Rao", "Home Loan");
        lead("L2", "LRN2", "WIP", "Ravi Kumar", "Car Loan");
        lead("L3", "LRN3", "Dropped", "Meena Das", "Gold Loan");
    }

    @After
    public void forgetTheHelper() {
        // the helper is a singleton bound to this test's app folder
        LeadDatabaseHelper.instance = null;
    }

    /** One synced, writable lead row of position P100, as the inbound sync stores it. */
    private void lead(String id, String lrn, String status, String name, String offering) {
        db.insertLead(id, "P100", "{\"x_offeringname\":\"" + offering + "\"}",
                "{\"x_status\":\"" + status + "\",\"x_substatus\":\"Open\"}", "{}", "{}", lrn, offering, "W",
                status + "-Open", "Self", "Branch", "1", "Y", "", "", status, "1", "", "2026-12-01",
                "Y", "", "", "", "", "", "High", "2026-12-01 10:00:00", "", "Liabilities", name, "",
                "2026-12-01 10:00:00", "98450" + id.substring(1) + "0000", "", "", status, "1", "", "N");
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static RecyclerView list(ActivityController<?> c, int id) {
        RecyclerView rv = c.get().findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** Master rows as the Master Process sync stores them. */
    private void master(String table, String... columnsAndValues) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            v.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        db.getWritableDatabase("leads-test-key").insert(table, null, v);
    }

    /** Signs in as kavya: her leads and the edit form (2M, or 17M for another form type) come from the app's own syncs. */
    private void signInForEdit() throws Exception {
        com.dalnelix.jfs.activities.StartFlowSupport.signIn(com.dalnelix.jfs.activities.StartFlowSupport.app(), "kavya", "Kavya@123", "SO-MUM-01");
        db = LeadDatabaseHelper.getInstance(context);
    }

    /** Opens the total list as DashBoard's card does, and taps an action icon of its first row. */
    private Intent tapRowAction(int tab, int icon) {
        ActivityController<TotalLeadListActivity> c = Robolectric.buildActivity(TotalLeadListActivity.class,
                new Intent(context, TotalLeadListActivity.class)).setup();
        settle();
        list(c, R.id.recyler_openstatusTab).findViewHolderForAdapterPosition(tab).itemView.performClick();
        settle();
        list(c, R.id.recyler_open).findViewHolderForAdapterPosition(0).itemView.findViewById(icon).performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private String column(String leadId, String column) {
        Cursor c = db.getWritableDatabase("leads-test-key").rawQuery("SELECT " + column + " FROM lead_master WHERE lead_id=?", new String[]{leadId});
        try {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void totalListShowsTheDbLeadsAndTheStatusTabNarrowsThem() {
        // DashBoard's open-leads card starts the list with no extras
        ActivityController<TotalLeadListActivity> c = Robolectric.buildActivity(TotalLeadListActivity.class,
                new Intent(context, TotalLeadListActivity.class)).setup();
        settle();
        RecyclerView tabs = list(c, R.id.recyler_openstatusTab);
        assertEquals(2, tabs.getAdapter().getItemCount());
        // the first tab (WIP) was selected on open
        RecyclerView leads = list(c, R.id.recyler_open);
        assertEquals(2, leads.getAdapter().getItemCount());

        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        leads = list(c, R.id.recyler_open);
        assertEquals(1, leads.getAdapter().getItemCount());
        TextView name = leads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_leadName);
        assertEquals("Meena Das", name.getText().toString());
        TextView lrn = leads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_lrn);
        assertEquals("LRN3", lrn.getText().toString());
    }

    @Test
    public void dropFromTheListWritesTheRowAndMarksItForOutbound() {
        master("dlms_disposition_mst", "disposition_code", "D1", "disposition_descp", "Dropped", "sub_disposition_desc", "Not Interested");
        Intent drop = tapRowAction(0, R.id.img_drop);
        ActivityController<DropLeadActivity> c = Robolectric.buildActivity(DropLeadActivity.class, drop).setup();
        Spinner reasons = c.get().findViewById(R.id.spinner_lead_drop);
        reasons.setSelection(1);
        settle();
        ((TextView) c.get().findViewById(R.id.et_dropRemarks)).setText("moved away");
        c.get().findViewById(R.id.btn_dropLead).performClick();

        String leadId = drop.getStringExtra("LEAD_ID");
        String prospect = column(leadId, "prospect_information");
        assertTrue(prospect, prospect.contains("\"x_status\":\"Dropped\"") && prospect.contains("Not Interested") && prospect.contains("moved away"));
        // rec_sync_status='N' is the Outbound Process group's where clause for lead_master
        assertEquals("N", column(leadId, "rec_sync_status"));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void reopenOffersTheOnlySubStatusOfAStatusAndWritesIt() {
        master("dlms_disposition_mst", "disposition_code", "D2", "disposition_descp", "WIP", "sub_disposition_desc", "Call back");
        Intent reopen = tapRowAction(1, R.id.img_reopen);
        assertEquals("L3", reopen.getStringExtra("LEAD_ID"));
        ActivityController<ReopenActivity> c = Robolectric.buildActivity(ReopenActivity.class, reopen).setup();
        ((Spinner) c.get().findViewById(R.id.spinner_status)).setSelection(1);
        settle();
        Spinner sub = c.get().findViewById(R.id.spinner_substatus);
        // "Select Substatus" and the status's one sub-disposition
        assertEquals(2, sub.getAdapter().getCount());
        sub.setSelection(1);
        settle();
        c.get().findViewById(R.id.btn_reopen).performClick();

        String prospect = column("L3", "prospect_information");
        assertTrue(prospect, prospect.contains("\"x_status\":\"WIP\"") && prospect.contains("Call back"));
        assertEquals("N", column("L3", "rec_sync_status"));
    }

    @Test
    public void reassignToTheCallCentreKeepsTheOfferingNameAndMarksTheRow() {
        master("dlms_product_mst", "product_category_name", "Car Loan", "product_category_code", "CL");
        ActivityController<TotalLeadListActivity> list = Robolectric.buildActivity(TotalLeadListActivity.class,
                new Intent(context, TotalLeadListActivity.class)).setup();
        settle();
        Button reassign = list.get().findViewById(R.id.btn_reAssign);
        assertFalse(reassign.isEnabled());
        RecyclerView leads = list(list, R.id.recyler_open);
        ((CheckBox) leads.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lead_check)).setChecked(true);
        assertTrue(reassign.isEnabled());
        reassign.performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(ReAssignActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ReAssignActivity> c = Robolectric.buildActivity(ReAssignActivity.class, next).setup();
        ((RadioButton) c.get().findViewById(R.id.radio_ContactCallCenter)).setChecked(true);
        c.get().findViewById(R.id.btn_contactCenter).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("Call_Center", column("L2", "current_emp_id"));
        assertEquals("N", column("L2", "rec_sync_status"));
        assertEquals("Car Loan", column("L2", "offering_name"));
        assertEquals("Y", column("L1", "rec_sync_status"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void assignToL2UpdatesTheAssignedLeadsRow() {
        master("dlms_emp_mst", "emp_id", "E7", "emp_name", "Kiran L2", "emp_hierarchy_id", "P100/E7", "positioncode", "P7");
        ActivityController<TotalLeadListActivity> list = Robolectric.buildActivity(TotalLeadListActivity.class,
                new Intent(context, TotalLeadListActivity.class)).setup();
        settle();
        RecyclerView leads = list(list, R.id.recyler_open);
        ((CheckBox) leads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lead_check)).setChecked(true);
        ((CheckBox) leads.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lead_check)).setChecked(true);
        list.get().findViewById(R.id.btn_reAssign).performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();

        ActivityController<ReAssignActivity> c = Robolectric.buildActivity(ReAssignActivity.class, next).setup();
        ((RadioButton) c.get().findViewById(R.id.radio_AssignToL2)).setChecked(true);
        ((Spinner) c.get().findViewById(R.id.spinner_choose)).setSelection(1);
        settle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // both leads go to the employee; the status update is for the lead whose prospect the
        // screen loaded (the last one of the selection, the first of the joined ids)
        assertEquals("E7", column("L1", "current_emp_id"));
        assertEquals("E7", column("L2", "current_emp_id"));
        String[] ids = ((HashMap<String, String>) next.getSerializableExtra("HASHMAP")).keySet().toArray(new String[0]);
        String updated = ids[ids.length - 1], other = ids[0];
        assertEquals("Prospect Assigned-L2", column(updated, "assign_status"));
        assertTrue(column(updated, "prospect_information").contains("To be contacted"));
        assertEquals("WIP", column(other, "assign_status"));
    }

    @Test
    public void editWithAnEmptyRequiredFieldShowsTheFieldsMessage() throws Exception {
        signInForEdit();
        Intent edit = tapRowAction(0, R.id.img_edit);
        ActivityController<EditActivity> c = Robolectric.buildActivity(EditActivity.class, edit).setup();
        settle();
        android.widget.EditText name = ((com.google.android.material.textfield.TextInputLayout) c.get().findViewById(R.id.ll_edit).findViewWithTag("x_lead_fname")).getEditText();
        assertEquals("Anil", name.getText().toString());
        name.setText("");
        c.get().findViewById(R.id.btn_edit_submit).performClick();
        assertEquals("Please enter First Name", String.valueOf(name.getError()));
    }

    @Test
    public void editedLeadIsSavedAndSent() throws Exception {
        signInForEdit();
        Intent edit = tapRowAction(0, R.id.img_edit);
        String leadId = ((com.dalnelix.jfs.pojo.Bean_Lead) edit.getSerializableExtra("LEAD_DETAILS")).getLead_id();
        ActivityController<EditActivity> c = Robolectric.buildActivity(EditActivity.class, edit).setup();
        settle();
        android.widget.LinearLayout form = c.get().findViewById(R.id.ll_edit);
        ((com.google.android.material.textfield.TextInputLayout) form.findViewWithTag("x_lead_lname")).getEditText().setText("Mehta-Rao");
        ((com.google.android.material.textfield.TextInputLayout) form.findViewWithTag("x_preferred_meeting_time")).getEditText().setText("2026-12-20 10:30:00");
        c.get().findViewById(R.id.btn_edit_submit).performClick();
        // saved into the lead's own sections (the other fields kept), then sent with the Outbound Process sync
        // (checked at once: the lead inbound the sync runs alongside may put back the server's copy from before)
        String kept = "\"x_lead_fname\":\"Anil\",\"x_lead_lname\":\"Mehta-Rao\"";
        assertTrue(column(leadId, "personal_information").contains(kept));
        com.lanrolia.platwareclient.NetTestSupport.settle();
        String sent = com.lanrolia.platwareclient.NetTestSupport.serverValue(
                "SELECT personal_information || prospect_information FROM lead_master WHERE lead_id = ?", leadId);
        assertTrue(sent, sent.contains(kept) && sent.contains("\"x_preferred_meeting_time\":\"2026-12-20 10:30:00\""));
    }

    @Test
    public void smsAskedForFromARowIsSentOnceThePermissionIsGranted() {
        ActivityController<WipListActivity> c = Robolectric.buildActivity(WipListActivity.class,
                new Intent(context, WipListActivity.class)).setup();
        RecyclerView rows = list(c, R.id.recyler_wip);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_message).performClick();
        // no SMS screen yet: the permission is asked for first
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(c.get()).getNextStartedActivity().getAction());

        c.get().onRequestPermissionsResult(1002, new String[]{android.Manifest.permission.SEND_SMS},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent sms = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("address").startsWith("98450"));
    }

    @Test
    public void bookAppointmentFromARowWritesTheMeetingOnTheLead() {
        Intent book = tapRowAction(0, R.id.img_forward);
        assertEquals(BookApointmentActivity.class.getName(), book.getComponent().getClassName());
        String leadId = book.getStringExtra("LEAD_ID");
        ActivityController<BookApointmentActivity> c = Robolectric.buildActivity(BookApointmentActivity.class, book).setup();
        Button add = c.get().findViewById(R.id.btn_add);
        ((TextView) c.get().findViewById(R.id.tv_selectDate)).setText("2026-12-21");
        ((TextView) c.get().findViewById(R.id.tv_selectTime)).setText("11:30");
        assertFalse(add.isEnabled());
        ((TextView) c.get().findViewById(R.id.et_event)).setText("Branch visit");
        assertTrue(add.isEnabled());
        add.performClick();

        String prospect = column(leadId, "prospect_information");
        assertTrue(prospect, prospect.contains("2026-12-21 11:30") && prospect.contains("Branch visit"));
        assertEquals("N", column(leadId, "rec_sync_status"));
        assertTrue(c.get().isFinishing());
    }
}
