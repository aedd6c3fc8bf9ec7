/*
 * Tests Manage Leads for a branch manager, signed in before each test, by opening it from the
 * dashboard tile and ticking WIP leads of two team members. The ticked leads are assigned to one
 * member through EmployeeLocationActivity. The manager then logs out, the assignee signs in, and
 * that sign-in's sync must bring both leads into the assignee's WIP list. Helpers settle the
 * server calls after every step that starts one, because spinner choices and tab clicks each
 * reload data.
 */
package com.dalnelix.jfs.activities.list_Activity;

import static com.dalnelix.jfs.activities.StartFlowSupport.laidOut;
import static com.dalnelix.jfs.activities.StartFlowSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.activities.login_process.LoginActivity;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.EmployeeRef;
import com.dalnelix.jfs.pojo.LocationInfo;
import com.lanrolia.platwareclient.NetTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Manage Leads of a branch manager (arjun, BM-MUM-01) against the server stand-in, from the dashboard's tile. */
@RunWith(RobolectricTestRunner.class)
public class ManageLeadActivityTest {
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = StartFlowSupport.app();
        StartFlowSupport.signIn(app, "arjun", "Arjun@123", "BM-MUM-01");
    }

    /**
     * Clearing the singleton forces the next test to open the database in its own application
     * folder.
     */
    @After
    public void forgetTheHelper() {
        // the helper is a singleton bound to this test's app folder
        LeadDatabaseHelper.instance = null;
    }

    /** Manage Leads as the dashboard's tile opens it, with the leads of its first employee loaded. */
    private ManageLeadActivity openManageLeads() throws Exception {
        // The dashboard is built without an intent, and settle lets its startup syncs finish
        // before the tile is clicked.
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        NetTestSupport.settle();
        dashBoard.findViewById(R.id.rl_manageLeads).performClick();
        Intent open = StartFlowSupport.next(app, ManageLeadActivity.class);
        ManageLeadActivity manage = Robolectric.buildActivity(ManageLeadActivity.class, open).setup().get();
        NetTestSupport.settle();
        return manage;
    }

    /** Chooses a team member, then the WIP tab of their leads, and ticks its first row; returns its lead id. */
    private String tickAWipLeadOf(ManageLeadActivity manage, String employee) throws Exception {
        // Team members are chosen by the prefix of their name-code label, so a name that is the
        // start of another name would match both.
        Spinner employees = manage.findViewById(R.id.spinner_levelWise);
        for (int i = 0; i < employees.getCount(); i++) {
            // shown as name-employee code
            if (((EmployeeRef) employees.getItemAtPosition(i)).getEmpName().startsWith(employee + "-")) employees.setSelection(i);
        }
        // the spinner reports the choice on its next layout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        NetTestSupport.settle();
        // the first status tab is selected once the tabs are laid out
        RecyclerView tabs = laidOut(manage.findViewById(R.id.recylerview_tab));
        // Idling after layout lets the screen select its first status tab before the WIP tab is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (int i = 0; i < tabs.getAdapter().getItemCount(); i++) {
            View tab = tabs.findViewHolderForAdapterPosition(i).itemView;
            if (text(tab, R.id.tv_status).equals("WIP")) tab.performClick();
        }
        View row = laidOut(manage.findViewById(R.id.recylerview_list)).findViewHolderForAdapterPosition(0).itemView;
        CheckBox tick = row.findViewById(R.id.lead_check);
        // A visible checkbox means the row can be selected for assignment.
        assertEquals(View.VISIBLE, tick.getVisibility());
        // performClick both toggles the checkbox and runs any click listener it has.
        tick.performClick();
        return text(row, R.id.tv_leadId);
    }

    /** Assign, a location, then an employee of it, as EmployeeLocationActivity offers them. */
    private EmployeeLocationActivity assignTo(ManageLeadActivity manage, String location, String employee) throws Exception {
        manage.findViewById(R.id.btn_assigntoL2).performClick();
        Intent next = StartFlowSupport.next(app, EmployeeLocationActivity.class);
        EmployeeLocationActivity assign = Robolectric.buildActivity(EmployeeLocationActivity.class, next).setup().get();
        Spinner locations = assign.findViewById(R.id.spinner_location);
        NetTestSupport.waitUntil(() -> locations.getAdapter() != null);
        // The loop starts at 1, skipping position 0, and matches on the location code.
        for (int i = 1; i < locations.getAdapter().getCount(); i++) {
            if (location.equals(((LocationInfo) locations.getAdapter().getItem(i)).getLocationCode())) locations.setSelection(i);
        }
        RecyclerView employees = assign.findViewById(R.id.recyler_assign);
        // The employees of the chosen location come from the server, so the test waits for the
        // adapter before laying the list out.
        NetTestSupport.waitUntil(() -> employees.getAdapter() != null);
        laidOut(employees);
        for (int i = 0; i < employees.getAdapter().getItemCount(); i++) {
            View row = employees.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.tv_employee_name).equals(employee)) row.findViewById(R.id.tv_assign).performClick();
        }
        NetTestSupport.settle();
        return assign;
    }

    @Test
    public void ticksTwoTeamLeadsAndAssignsThemSoTheAssigneesSyncHasThem() throws Exception {
        ManageLeadActivity manage = openManageLeads();
        // a WIP lead of kavya's and one of rohan's
        List<String> ticked = Arrays.asList(tickAWipLeadOf(manage, "Kavya Iyer"), tickAWipLeadOf(manage, "Rohan Das"));

        assignTo(manage, "MUM01", "Rohan Das");
        // The confirmation names the assignee and counts every ticked lead across both members.
        assertEquals("2 lead(s) assigned to Rohan Das", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // arjun logs out; rohan's sign-in and its sync bring both into his WIP list
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        NetTestSupport.settle();
        // Logout asks for confirmation, and the positive button then leads to LoginActivity, whose
        // intent is taken next.
        dashBoard.findViewById(R.id.tv_logout).performClick();
        NetTestSupport.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartFlowSupport.next(app, LoginActivity.class);
        Intent home = StartFlowSupport.signIn(app, "rohan", "Rohan@123", "SO-MUM-02");
        Robolectric.buildActivity(DashBoard.class, home).setup().get().findViewById(R.id.card_wip).performClick();
        WipListActivity wip = Robolectric.buildActivity(WipListActivity.class, StartFlowSupport.next(app, WipListActivity.class)).setup().get();
        RecyclerView rows = laidOut(wip.findViewById(R.id.recyler_wip));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            ids.add(text(rows.findViewHolderForAdapterPosition(i).itemView, R.id.tv_leadId));
        }
        // containsAll allows the assignee to have other WIP leads besides the two assigned ones.
        assertTrue(ids.toString(), ids.containsAll(ticked));
    }
}
