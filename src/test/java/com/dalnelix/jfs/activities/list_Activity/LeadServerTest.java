/*
 * Follows leads through the list screens against the server, signed in as a sales officer, and
 * checks both local rows and server state after each action. One path opens the WIP list from the
 * dashboard card, views a lead's history from the server, drops the lead with a reason and
 * remarks, then sees the server's history grow by one record. The other path reopens a dropped
 * lead under a new status and sub-status and finds it in the WIP list instead of the dropped list.
 * Local rows are read through a plain read-only connection, and waitUntil polls until the screens'
 * own syncs have finished.
 */
package com.dalnelix.jfs.activities.list_Activity;

import static com.dalnelix.jfs.activities.StartFlowSupport.laidOut;
import static com.lanrolia.platwareclient.NetTestSupport.dbPath;
import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.lanrolia.platwareclient.NetTestSupport;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** The lead screens against the server stand-in, logged in as a sales officer. */
@RunWith(RobolectricTestRunner.class)
public class LeadServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StartFlowSupport.app();
    }

    @After
    public void forgetTheHelper() {
        // the helper is a singleton bound to this test's app folder
        LeadDatabaseHelper.instance = null;
    }

    /**
     * Opens the database read-only for each call and closes it in finally, so every read sees what
     * is committed at that moment. It returns an empty string when no row matches, which lets
     * waitUntil compare the result without a null check.
     */
    private String one(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(app), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : "";
        } finally {
            db.close();
        }
    }

    @Test
    public void historyFromAListRowShowsTheServersRecordAndADropReachesTheServer() throws Exception {
        // the masters and the officer's leads as the login's syncs store them: the WIP list shows the active ones
        Intent home = StartFlowSupport.signIn(app, "kavya", "Kavya@123", "SO-MUM-01");
        // DashBoard's WIP card opens the list
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, home).setup().get();
        // The empty loop takes every intent DashBoard started on its own, so the next intent read
        // is the WIP card's.
        while (shadowOf(dashBoard).getNextStartedActivity() != null) {
            // what DashBoard starts on its own
        }
        dashBoard.findViewById(R.id.card_wip).performClick();
        Intent open = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(WipListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<WipListActivity> wip = Robolectric.buildActivity(WipListActivity.class, open).setup();
        RecyclerView rows = laidOut(wip.get().findViewById(R.id.recyler_wip));
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_viewHistory).performClick();
        Intent history = shadowOf(wip.get()).getNextStartedActivity();
        assertEquals("L0001", history.getStringExtra("LEAD_ID"));

        ActivityController<ViewHistoryActivity> h = Robolectric.buildActivity(ViewHistoryActivity.class, history).setup();
        RecyclerView list = h.get().findViewById(R.id.recyler_history);
        waitUntil(() -> list.getAdapter() != null);
        laidOut(list);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_leadName);
        assertEquals("Anil Mehta", name.getText().toString());
        TextView status = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_leadstatus);
        assertEquals("WIP - Prospect Assigned-L1-To be contacted", status.getText().toString());
        // The history count before the drop is kept so the final check can expect exactly one more
        // record.
        int before = list.getAdapter().getItemCount();

        // drop it from the list with a reason (the sub-statuses of "Dropped") and remarks: the screen's own sync sends the row out
        rows = laidOut(Robolectric.buildActivity(WipListActivity.class, new Intent(app, WipListActivity.class)).setup().get()
                .findViewById(R.id.recyler_wip));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_drop).performClick();
        Intent drop = shadowOf((android.app.Activity) rows.getContext()).getNextStartedActivity();
        ActivityController<DropLeadActivity> d = Robolectric.buildActivity(DropLeadActivity.class, drop).setup();
        Spinner reasons = d.get().findViewById(R.id.spinner_lead_drop);
        assertEquals("Not interested", reasons.getAdapter().getItem(1));
        reasons.setSelection(1);
        // Idling runs the spinner's selection listener before the remarks are typed and the drop
        // is submitted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TextView) d.get().findViewById(R.id.et_dropRemarks)).setText("moved away");
        d.get().findViewById(R.id.btn_dropLead).performClick();
        // The local row is checked at once after the click, before any sync. The drop is written
        // to the prospect JSON as the Dropped status together with the reason and remarks.
        String prospect = one("SELECT prospect_information FROM lead_master WHERE lead_id='L0001'");
        assertTrue(prospect, prospect.contains("\"x_status\":\"Dropped\"") && prospect.contains("Not interested") && prospect.contains("moved away"));
        // the screen's syncs send it and bring back the server's row, whose status follows the drop
        waitUntil(() -> one("SELECT status FROM lead_master WHERE lead_id='L0001'").equals("Dropped"));

        // the server holds the change: its history of the lead has a new record
        ActivityController<ViewHistoryActivity> again = Robolectric.buildActivity(ViewHistoryActivity.class, history).setup();
        RecyclerView list2 = again.get().findViewById(R.id.recyler_history);
        waitUntil(() -> list2.getAdapter() != null);
        // The same history intent is used again, and the server must now return exactly one more
        // record than before.
        assertEquals(before + 1, list2.getAdapter().getItemCount());
    }

    @Test
    public void aReopenedLeadLeavesTheDroppedListAndShowsUnderItsNewStatus() throws Exception {
        Intent home = StartFlowSupport.signIn(app, "sneha", "Sneha@123", "SO-PUN-01");
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, home).setup().get();
        dashBoard.findViewById(R.id.card_dropped).performClick();
        // StartFlowSupport.next takes the started intent for the named screen, skipping any other
        // screen the dashboard started.
        Intent open = StartFlowSupport.next(app, DroppedListActivity.class);
        RecyclerView rows = laidOut(Robolectric.buildActivity(DroppedListActivity.class, open).setup().get().findViewById(R.id.recyler_dropped));
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_reopen).performClick();
        Intent reopen = StartFlowSupport.next(app, ReopenActivity.class);
        assertEquals("L0005", reopen.getStringExtra("LEAD_ID"));

        // a status that leads on to others and its first sub-status
        ReopenActivity screen = Robolectric.buildActivity(ReopenActivity.class, reopen).setup().get();
        Spinner statuses = screen.findViewById(R.id.spinner_status);
        // Statuses are matched by their description, and the spinner is set to the matching
        // position.
        for (int i = 0; i < statuses.getCount(); i++) {
            if ("Assigned Cold Prospect-L2".equals(((com.dalnelix.jfs.pojo.Bean_Lov) statuses.getItemAtPosition(i)).getValueDesc())) statuses.setSelection(i);
        }
        // Idling lets the status's selection listener refill the sub-status spinner before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Spinner substatuses = screen.findViewById(R.id.spinner_substatus);
        // "Select Substatus" and "To be contacted": the status's "Submit Lead to FOS" is not offered
        assertEquals(2, substatuses.getCount());
        substatuses.setSelection(1);
        // The expected WIP label is the status description and the sub-status joined by a hyphen,
        // the format the WIP row shows.
        String chosen = ((com.dalnelix.jfs.pojo.Bean_Lov) statuses.getSelectedItem()).getValueDesc() + "-" + substatuses.getSelectedItem();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_reopen).performClick();
        assertEquals("Lead has been Reopend Successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the screen's own outbound and inbound syncs
        NetTestSupport.settle();

        RecyclerView dropped = Robolectric.buildActivity(DroppedListActivity.class, open).setup().get().findViewById(R.id.recyler_dropped);
        // A dropped list with no rows left never gets an adapter, so a null adapter means the
        // reopened lead has left it.
        assertEquals(null, dropped.getAdapter());
        RecyclerView wip = laidOut(Robolectric.buildActivity(WipListActivity.class, new Intent(app, WipListActivity.class)).setup().get()
                .findViewById(R.id.recyler_wip));
        assertEquals(1, wip.getAdapter().getItemCount());
        View row = wip.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("L0005", ((TextView) row.findViewById(R.id.tv_leadId)).getText().toString());
        assertEquals(chosen, ((TextView) row.findViewById(R.id.tv_leadstatus)).getText().toString());
    }
}
