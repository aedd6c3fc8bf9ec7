package com.dalnelix.jfs.activities.list_Activity;

import static com.lanrolia.platwareclient.NetTestSupport.app;
import static com.lanrolia.platwareclient.NetTestSupport.dbPath;
import static com.lanrolia.platwareclient.NetTestSupport.initLogin;
import static com.lanrolia.platwareclient.NetTestSupport.server;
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
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.lanrolia.platwareclient.sync.SyncApi;

import java.util.ArrayList;
import java.util.Arrays;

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
        server();
        app = app();
        LeadDatabaseHelper.instance = null;
        initLogin(app, "kavya", "Kavya@123");
        AppUtils.saveString(Constants.POSITION_CODE, "SO-MUM-01", app);
        AppUtils.saveString("EMPLOYEE_ROLE", "JFS Level 1", app);
    }

    @After
    public void forgetTheHelper() {
        // the helper is a singleton bound to this test's app folder
        LeadDatabaseHelper.instance = null;
    }

    private String one(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(app), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : "";
        } finally {
            db.close();
        }
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 4000);
        return rv;
    }

    @Test
    public void historyFromAListRowShowsTheServersRecordAndADropReachesTheServer() throws Exception {
        // the officer's leads as the app's inbound sync stores them: the WIP list shows the active ones
        SyncApi sync = new SyncApi(app);
        sync.runSyncGroups(new ArrayList<>(Arrays.asList(sync.findSyncGroup("Inbound Process"))), true);
        waitUntil(() -> one("SELECT rec_sync_status FROM lead_master WHERE lead_id='L0002'").equals("Y"));
        // DashBoard's WIP card opens the list
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        while (shadowOf(dashBoard).getNextStartedActivity() != null) {
            // what DashBoard starts on its own
        }
        dashBoard.findViewById(R.id.card_wip).performClick();
        Intent open = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(WipListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<WipListActivity> wip = Robolectric.buildActivity(WipListActivity.class, open).setup();
        RecyclerView rows = laidOut(wip.get().findViewById(R.id.recyler_wip));
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_viewHistory).performClick();
        Intent history = shadowOf(wip.get()).getNextStartedActivity();
        assertEquals("L0002", history.getStringExtra("LEAD_ID"));

        ActivityController<ViewHistoryActivity> h = Robolectric.buildActivity(ViewHistoryActivity.class, history).setup();
        RecyclerView list = h.get().findViewById(R.id.recyler_history);
        waitUntil(() -> list.getAdapter() != null);
        laidOut(list);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_leadName);
        assertEquals("Anil Mehta", name.getText().toString());
        int before = list.getAdapter().getItemCount();

        // drop it from the list: the screen's own sync sends the row out
        rows = laidOut(Robolectric.buildActivity(WipListActivity.class, new Intent(app, WipListActivity.class)).setup().get()
                .findViewById(R.id.recyler_wip));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_drop).performClick();
        Intent drop = shadowOf((android.app.Activity) rows.getContext()).getNextStartedActivity();
        LeadDatabaseHelper.getInstance(app).getWritableDatabase("").execSQL("INSERT INTO dlms_disposition_mst (disposition_code, disposition_descp, sub_disposition_desc) VALUES ('D1', 'Dropped', 'Not Interested')");
        ActivityController<DropLeadActivity> d = Robolectric.buildActivity(DropLeadActivity.class, drop).setup();
        ((Spinner) d.get().findViewById(R.id.spinner_lead_drop)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        d.get().findViewById(R.id.btn_dropLead).performClick();
        assertTrue(one("SELECT prospect_information FROM lead_master WHERE lead_id='L0002'").contains("Not Interested"));
        waitUntil(() -> one("SELECT rec_sync_status FROM lead_master WHERE lead_id='L0002'").equals("Y"));

        // the server holds the change: its history of the lead has a new record
        ActivityController<ViewHistoryActivity> again = Robolectric.buildActivity(ViewHistoryActivity.class, history).setup();
        RecyclerView list2 = again.get().findViewById(R.id.recyler_history);
        waitUntil(() -> list2.getAdapter() != null);
        assertEquals(before + 1, list2.getAdapter().getItemCount());
    }

    @Test
    public void aReopenedLeadLeavesTheDroppedListAndShowsUnderItsNewStatus() throws Exception {
        app = com.dalnelix.jfs.activities.StartFlowSupport.app();
        Intent home = com.dalnelix.jfs.activities.StartFlowSupport.signIn(app, "sneha", "Sneha@123", "SO-PUN-01");
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, home).setup().get();
        dashBoard.findViewById(R.id.card_dropped).performClick();
        Intent open = com.dalnelix.jfs.activities.StartFlowSupport.next(app, DroppedListActivity.class);
        RecyclerView rows = laidOut(Robolectric.buildActivity(DroppedListActivity.class, open).setup().get().findViewById(R.id.recyler_dropped));
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_reopen).performClick();
        Intent reopen = com.dalnelix.jfs.activities.StartFlowSupport.next(app, ReopenActivity.class);
        assertEquals("L0005", reopen.getStringExtra("LEAD_ID"));

        // the first status offered (a disposition that leads on to others) and its first sub-status
        ReopenActivity screen = Robolectric.buildActivity(ReopenActivity.class, reopen).setup().get();
        Spinner statuses = screen.findViewById(R.id.spinner_status);
        statuses.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Spinner substatuses = screen.findViewById(R.id.spinner_substatus);
        substatuses.setSelection(1);
        String chosen = ((com.dalnelix.jfs.pojo.Bean_Lov) statuses.getSelectedItem()).getValueDesc() + "-" + substatuses.getSelectedItem();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_reopen).performClick();
        assertEquals("Lead has been Reopend Successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the screen's own outbound and inbound syncs
        com.lanrolia.platwareclient.NetTestSupport.settle();

        RecyclerView dropped = Robolectric.buildActivity(DroppedListActivity.class, open).setup().get().findViewById(R.id.recyler_dropped);
        assertEquals(null, dropped.getAdapter());
        RecyclerView wip = laidOut(Robolectric.buildActivity(WipListActivity.class, new Intent(app, WipListActivity.class)).setup().get()
                .findViewById(R.id.recyler_wip));
        assertEquals(1, wip.getAdapter().getItemCount());
        View row = wip.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("L0005", ((TextView) row.findViewById(R.id.tv_leadId)).getText().toString());
        assertEquals(chosen, ((TextView) row.findViewById(R.id.tv_leadstatus)).getText().toString());
    }
}
