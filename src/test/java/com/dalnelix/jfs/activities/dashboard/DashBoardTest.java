/*
 * Tests the dashboard of a Non-Assets sales officer. It covers the counts read from the local
 * table, the drawer's screens, logout, the create-lead button, the converted tile and the ageing
 * tiles. Before each test, logIn signs the same user in through StartFlowSupport and keeps the
 * resulting intent, but only the ageing test builds DashBoard with it. Tests that check navigation
 * clear the application's started activities after setup. That way getNextStartedActivity returns
 * only what the tap or selection started, in call order. shownDialog finds a visible alert by its
 * message, which lets the logout test poll until the confirmation appears.
 */
package com.dalnelix.jfs.activities.dashboard;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.Calendar.CalenderActivity;
import com.dalnelix.jfs.activities.DashBoard_Dynamic;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.create_lead.SyncListActivity;
import com.dalnelix.jfs.activities.create_lead.createLeadv2.CreateLeadActivity;
import com.dalnelix.jfs.activities.list_Activity.ConvertedListActivity;
import com.dalnelix.jfs.activities.list_Activity.TotalLeadListActivity;
import com.dalnelix.jfs.activities.login_process.LoginActivity;
import com.dalnelix.jfs.activities.pinModule.ResetPinActivity;
import com.dalnelix.jfs.utilities.AppUtils;
import com.google.android.material.navigation.NavigationView;
import com.lanrolia.platwareclient.NetTestSupport;
import com.lanrolia.platwareclient.datastore.PropertiesStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {
    /**
     * Both fields are set anew before every test by logIn.
     */
    private Application app;
    private Intent dashBoardIntent;

    @Before
    public void logIn() throws Exception {
        app = StartFlowSupport.app();
        dashBoardIntent = StartFlowSupport.signIn(app, "kavya", "Kavya@123", "SO-MUM-01");
    }

    @Test
    public void recentCountsAreShownFromTheLocalStore() {
        // Each count is a pipe-separated pair matching the label "FTD|WTD": "3|12" gives 3 for FTD
        // and 12 for WTD, as asserted below.
        StartFlowSupport.sql(app, "INSERT INTO dashboard_top_dynamic_data (data) VALUES (?)",
                "[{\"heading\":\"Fresh Leads\",\"count\":\"3|12\",\"label\":\"FTD|WTD\",\"is_clickable\":\"Y\"},"
                        + "{\"heading\":\"Total Leads\",\"count\":\"5|20\",\"label\":\"FTD|WTD\",\"is_clickable\":\"Y\"}]");
        // A sync time of now is stored before the screen is built, and the counts asserted are
        // those of the row inserted above.
        AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "DashboardSyncTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), app);

        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();

        assertEquals("3", ((TextView) dashBoard.findViewById(R.id.tv_freshLeadsCount_ftd)).getText().toString());
        assertEquals("12", ((TextView) dashBoard.findViewById(R.id.tv_freshLeadsCount_wtd)).getText().toString());
        assertEquals("Fresh Leads", ((TextView) dashBoard.findViewById(R.id.freshLeadsTitle)).getText().toString());
        assertEquals("5", ((TextView) dashBoard.findViewById(R.id.tv_totalLead_Count_ftd)).getText().toString());
        assertEquals("20", ((TextView) dashBoard.findViewById(R.id.tv_totalLead_Count_wtd)).getText().toString());
        // The drawer's first header view must show the employee name of the user signed in by
        // logIn.
        assertEquals("Kavya Iyer", ((TextView) ((NavigationView) dashBoard.findViewById(R.id.nav_view))
                .getHeaderView(0).findViewById(R.id.tv_emp_name)).getText().toString());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        AppUtils.saveString("pin", "123456", app);
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        NavigationView nav = dashBoard.findViewById(R.id.nav_view);
        // Activities started while the dashboard was set up are dropped, so each assertion below
        // reads the screen its own selection started.
        shadowOf(app).clearNextStartedActivities();

        MenuItem appointments = nav.getMenu().findItem(R.id.nav_appointments);
        // The handler is called directly instead of tapping the drawer. Each call is followed by
        // reading exactly one started activity, so the four stay paired in order.
        dashBoard.onNavigationItemSelected(appointments);
        assertEquals(CalenderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        dashBoard.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_change_pin));
        assertEquals(ResetPinActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        dashBoard.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_sync));
        assertEquals(SyncListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        dashBoard.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_dynamic_dashboard));
        assertEquals(DashBoard_Dynamic.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Scans every dialog shown so far and returns the first showing AlertDialog whose message
     * equals the text, or null. String.valueOf turns a null message into "null", so such a dialog
     * never matches an ordinary message.
     */
    private static AlertDialog shownDialog(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void logoutAsksThenClearsTheUserAndOpensLogin() throws Exception {
        AppUtils.saveString("pin", "123456", app);
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        shadowOf(app).clearNextStartedActivities();

        dashBoard.findViewById(R.id.tv_logout).performClick();
        // A one-element array lets the polling lambda hand the found dialog out, since a lambda
        // cannot assign a local.
        AlertDialog[] confirm = new AlertDialog[1];
        NetTestSupport.waitUntil(() -> (confirm[0] = shownDialog("Are you sure you want to logout?")) != null);
        confirm[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted before the started
        // activity and the cleared data are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After logout the pin must read as the default "" and the properties store must hold
        // nothing.
        assertEquals("", AppUtils.getStringPref("pin", "", app));
        assertNull(new PropertiesStore(app).getProperties());
    }

    @Test
    public void createLeadOpensTheFormOfTheUsersFormType() {
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        shadowOf(app).clearNextStartedActivities();

        dashBoard.findViewById(R.id.create_lead).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateLeadActivity.class.getName(), next.getComponent().getClassName());
        // The form is chosen by the extras: this user's form type and its form id must both be
        // passed.
        assertEquals("Non-Assets", next.getStringExtra("form_type"));
        assertEquals("1M", next.getStringExtra("form_id"));
    }

    @Test
    public void convertedTileListsTheUsersConvertedLead() {
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        shadowOf(app).clearNextStartedActivities();

        dashBoard.findViewById(R.id.card_converted).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The intent the tile started is used to build the converted list. The list goes through
        // StartFlowSupport.laidOut before a view holder is read at position 0.
        RecyclerView leads = StartFlowSupport.laidOut(Robolectric.buildActivity(ConvertedListActivity.class, next).setup().get().findViewById(R.id.recyler_converted));
        assertEquals(1, leads.getAdapter().getItemCount());
        assertEquals("Ravi Joshi", ((TextView) leads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_leadName)).getText().toString());
    }

    @Test
    public void ageingTilesCountTheUsersWipAndUnattendedLeadsAndABucketOpensItsLeads() throws Exception {
        // Built with the sign-in intent. The test waits for the second tile to show text, then
        // settles the remaining calls so both tiles hold final counts.
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, dashBoardIntent).setup().get();
        NetTestSupport.waitUntil(() -> ((TextView) dashBoard.findViewById(R.id.tv_ageCount2)).length() > 0);
        NetTestSupport.settle();

        // each tile (WIP, unattended) opens its buckets, whose counts add up to the tile's; the first
        // bucket holding leads opens as many leads
        for (int tile : new int[]{R.id.tv_ageCount1, R.id.tv_ageCount2}) {
            TextView count = dashBoard.findViewById(tile);
            count.performClick();
            Dialog[] dialog = new Dialog[1];
            NetTestSupport.waitUntil(() -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.findViewById(R.id.tv_012count) != null) dialog[0] = d;
                }
                return dialog[0] != null;
            });
            // Sums the four age buckets (0–12, 12–24, 24–48, 48+) and keeps the first bucket whose
            // running sum goes above zero. For example, counts 0, 2, 1, 0 give running sums 0, 2,
            // 3, 3, so the chosen bucket is 12–24 and the tile must read "3".
            int sum = 0;
            TextView bucket = null;
            for (int id : new int[]{R.id.tv_012count, R.id.tv_1224count, R.id.tv_2448count, R.id.tv_48count}) {
                TextView b = dialog[0].findViewById(id);
                sum += Integer.parseInt(b.getText().toString());
                if (bucket == null && sum > 0) bucket = b;
            }
            assertEquals(count.getText().toString(), String.valueOf(sum));
            bucket.performClick();
            // StartFlowSupport.next supplies the intent the bucket tap started for the lead list,
            // so the list opens with the bucket's filter.
            TotalLeadListActivity leads = Robolectric.buildActivity(TotalLeadListActivity.class,
                    StartFlowSupport.next(app, TotalLeadListActivity.class)).setup().get();
            NetTestSupport.settle();
            RecyclerView shown = null;
            // The status-tab list is laid out first and the looper idled so its first tab is
            // tapped. The lead list is laid out second, so shown ends as the lead list.
            for (int id : new int[]{R.id.recyler_openstatusTab, R.id.recyler_open}) {
                shown = StartFlowSupport.laidOut(leads.findViewById(id));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the list taps its first status tab
            }
            // The lead list must hold as many leads as the chosen bucket's count.
            assertEquals(bucket.getText().toString(), String.valueOf(shown.getAdapter().getItemCount()));
        }
    }
}
