/*
 * Checks the DSR report screens and the team-lead screen under Robolectric, signed in as a branch
 * manager whose team has meetings on the server. Before each test, freshApp builds a new
 * application, and login then signs in on it, so the two must run in that order. The report test
 * waits for both grids to be filled from the server and checks the tiles, including a recycled
 * one. It then builds the detail screen from the intent the tile click started and reads its rows.
 * The team-lead test opens the screen for one employee code and binds its first list row by hand.
 */
package com.dalnelix.jfs.activities.list_Activity;

import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.DSRTeamLeadActivity;
import com.dalnelix.jfs.callbacks.ResponseCallback;
import com.dalnelix.jfs.session.LanroliaSessionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;


/**
 * The DSR screens read the team's customer meetings from the process server (stand-in), logged in
 * as the branch manager arjun, whose team (kavya, rohan) has meetings in the server's seed.
 */
@RunWith(RobolectricTestRunner.class)
public class DsrScreensTest {
    private Application app;

    @Before
    public void freshApp() throws Exception {
        app = StartFlowSupport.app();
    }

    /**
     * A null return from logIn means the sign-in succeeded; any other value fails the test before
     * a screen opens.
     */
    private void login() throws Exception {
        assertNull(StartFlowSupport.logIn(app, "arjun", "Arjun@123"));
    }

    @Test
    public void reportTilesOpenTheirDetailRows() throws Exception {
        login();
        DSR_Report_Activity report = Robolectric.buildActivity(DSR_Report_Activity.class).setup().get();
        GridView today = report.findViewById(R.id.gl_parentOfBussinesLogin);
        GridView month = report.findViewById(R.id.gl_parentOfMtdAch);
        // The grid adapters are set only once the server replies, so counts or views read before
        // this would hit a null adapter.
        waitUntil(() -> today.getAdapter() != null && month.getAdapter() != null);

        // today's meetings of the team, one tile per product: Current Account (kavya), Home Loan (rohan)
        assertEquals(2, today.getAdapter().getCount());
        // Passing null as convertView makes the adapter inflate a new tile for position 0.
        LinearLayout tile = (LinearLayout) today.getAdapter().getView(0, null, today);
        assertEquals("Current Account", ((TextView) tile.findViewById(R.id.grid_text_heading)).getText().toString());
        assertEquals("1", ((TextView) tile.findViewById(R.id.grid_text)).getText().toString());
        // a recycled tile shows its own position's product
        tile = (LinearLayout) today.getAdapter().getView(1, tile, today);
        assertEquals("Home Loan", ((TextView) tile.findViewById(R.id.grid_text_heading)).getText().toString());

        // Robolectric records the started intent instead of launching it, so the test builds the
        // detail screen from that intent itself.
        tile.findViewById(R.id.ll_parentOfAllView).performClick();
        Intent detail = shadowOf(report).getNextStartedActivity();
        // The extras come from the tile at position 1, which was recycled from position 0, so the
        // click handler must read the current position rather than the one the view was first made
        // for.
        assertEquals("current_day", detail.getStringExtra("category"));
        assertEquals("Home Loan", detail.getStringExtra("product"));

        DSR_Dashboard_Detail_Activity rows = Robolectric.buildActivity(DSR_Dashboard_Detail_Activity.class, detail).setup().get();
        LinearLayout list = rows.findViewById(R.id.parentOfAllView);
        // The detail screen adds rows as child views of a LinearLayout rather than through an
        // adapter, so the wait is on the child count.
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertEquals("Green Farms", ((TextView) list.getChildAt(0).findViewById(R.id.tv_FullName)).getText().toString());
        assertEquals("LRN0103", ((TextView) list.getChildAt(0).findViewById(R.id.tv_lrn)).getText().toString());
    }

    @Test
    public void teamLeadScreenListsEachMembersMeetings() throws Exception {
        login();
        Intent intent = new Intent(app, DSRTeamLeadActivity.class).putExtra("Emp_code", "E1002");
        DSRTeamLeadActivity activity = Robolectric.buildActivity(DSRTeamLeadActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_dsr_leads);
        waitUntil(() -> list.getAdapter() != null);

        // The adapter's view-holder type is not named here, so a raw adapter is used.
        // createViewHolder followed by bindViewHolder does what a layout pass would do for row 0,
        // without laying out the list.
        @SuppressWarnings({"rawtypes", "unchecked"})
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("Kavya Iyer", ((TextView) row.itemView.findViewById(R.id.tv_dsr_lead_name)).getText().toString());
        assertEquals("2", ((TextView) row.itemView.findViewById(R.id.tv_dsr_lead_count)).getText().toString());
    }
}
