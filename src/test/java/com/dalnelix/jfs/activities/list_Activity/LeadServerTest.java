package com.dalnelix.jfs.activities.list_Activity;

import static com.lanrolia.platwareclient.NetTestSupport.app;
import static com.lanrolia.platwareclient.NetTestSupport.initLogin;
import static com.lanrolia.platwareclient.NetTestSupport.server;
import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


/** The lead screens against the server stand-in, logged in as a sales officer. */
@RunWith(RobolectricTestRunner.class)
public class LeadServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        server();
        app = app();
        LeadDatabaseHelper.instance = null;
        AppUtils.saveString(Constants.POSITION_CODE, "BM-MUM-01", app);
        AppUtils.saveString("EMPLOYEE_ROLE", "JFS Level 1", app);
    }

    @After
    public void forgetTheHelper() {
        // the helper is a singleton bound to this test's app folder
        LeadDatabaseHelper.instance = null;
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 4000);
        return rv;
    }

    @Test
    public void employeeLocationFromManageLeadsAssignsALeadOnTheServer() throws Exception {
        // a branch manager of two branches
        initLogin(app, "arjun", "Arjun@123");
        ActivityController<ManageLeadActivity> manage = Robolectric.buildActivity(ManageLeadActivity.class,
                new Intent(app, ManageLeadActivity.class)).setup();
        manage.get().findViewById(R.id.btn_assigntoL2).performClick();
        Intent next = shadowOf(manage.get()).getNextStartedActivity();
        assertEquals(EmployeeLocationActivity.class.getName(), next.getComponent().getClassName());
        // the leads chosen on the manage screen travel as VALUES
        next.putExtra("VALUES", "L0003");

        ActivityController<EmployeeLocationActivity> c = Robolectric.buildActivity(EmployeeLocationActivity.class, next).setup();
        Spinner locations = c.get().findViewById(R.id.spinner_location);
        waitUntil(() -> locations.getAdapter() != null);
        int mumbai = -1;
        for (int i = 1; i < locations.getAdapter().getCount(); i++) {
            if ("MUM01".equals(((com.dalnelix.jfs.pojo.LocationInfo) locations.getAdapter().getItem(i)).getLocationCode())) mumbai = i;
        }
        assertTrue(mumbai > 0);
        locations.setSelection(mumbai);
        RecyclerView employees = c.get().findViewById(R.id.recyler_assign);
        waitUntil(() -> employees.getAdapter() != null);
        laidOut(employees);
        int kavya = -1;
        for (int i = 0; i < employees.getAdapter().getItemCount(); i++) {
            TextView n = employees.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_employee_name);
            if (n.getText().toString().equals("Kavya Iyer")) kavya = i;
        }
        employees.findViewHolderForAdapterPosition(kavya).itemView.findViewById(R.id.tv_assign).performClick();
        // the success dialog follows the progress dialog
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertEquals("1 lead(s) assigned to Kavya Iyer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
