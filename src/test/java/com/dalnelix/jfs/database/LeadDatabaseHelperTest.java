/*
 * Exercises the lead database helper against a real encrypted database file under Robolectric.
 * setUp empties the static singletons of both LeadDatabaseHelper and DatabaseManager, so every
 * test opens the file again instead of reusing an earlier test's connection. helperWithLead
 * inserts one lead for position P100 with lead number LRN-1. The tests then find that lead through
 * list, status and count queries, and through DatabaseManager. The last test writes rows with raw
 * SQL so that it can set the meeting date and time itself.
 */
package com.dalnelix.jfs.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.lanrolia.platwareclient.datastore.DatabaseManager;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LeadDatabaseHelperTest {
    static {
        // The static block runs when the class loads, before any test creates a helper. The last
        // test passes the same value to getWritableDatabase.
        System.setProperty("api-keys.getDBKey", "test-db-key");
    }

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // both singletons would still hold the previous test's files
        LeadDatabaseHelper.instance = null;
        // The two DatabaseManager fields are reached by reflection because they are not accessible
        // here. Both are nulled so getInstance builds a new manager and database handle.
        for (String name : new String[]{"instance", "database"}) {
            Field field = DatabaseManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private LeadDatabaseHelper helperWithLead() throws Exception {
        LeadDatabaseHelper helper = LeadDatabaseHelper.getInstance(context);
        JSONObject personal = new JSONObject().put("x_lead_fname", "Asha").put("x_lead_lname", "Rao")
                .put("x_mobile", "9000000001");
        JSONObject prospect = new JSONObject().put("x_preferred_meeting_time", "2030-01-02 10:30");
        // insertLead returns true when the row is stored. The values "manageLeads" and P100 are
        // the ones getLeadsByPosition and countUnsyncedLeads are queried with later.
        assertTrue(helper.insertLead("T-1", "P100", new JSONObject(), prospect, personal, new JSONObject(),
                "LRN-1", "E7", "19.07", "72.87", "Mumbai", "", "manageLeads", ""));
        return helper;
    }

    @Test
    public void firstRunCopiesTheAssetAndOpensIt() {
        // The databases directory sits next to files under the app's data directory. It does not
        // exist yet, so any file found afterwards was created by getInstance.
        File dbFile = new File(context.getFilesDir().getParent(), "databases/jfs_lms.db");
        assertFalse(dbFile.getParentFile().exists());

        LeadDatabaseHelper helper = LeadDatabaseHelper.getInstance(context);

        assertTrue(dbFile.isFile());
        // clearAllData succeeding shows that the copied file opened and its tables can be written.
        assertTrue(helper.clearAllData());
    }

    @Test
    public void createdLeadIsFoundByTheListCountAndDashboardQueries() throws Exception {
        LeadDatabaseHelper helper = helperWithLead();

        ArrayList<Bean_Lead> managed = helper.getLeadsByPosition("", "Y", "manageLeads", "P100");
        assertEquals(1, managed.size());
        // The name comes back as the first and last names from the personal JSON, joined by a
        // space.
        assertEquals("Asha Rao", managed.get(0).getName());
        ArrayList<Bean_Lead> selfCreated = helper.getLeadsByStatus("Self Created");
        assertEquals("LRN-1", selfCreated.get(0).getLrn());
        // The new lead counts as unsynced for P100, which is the rec_sync_status 'N' row that the
        // next test counts through DatabaseManager.
        assertEquals(1, helper.countUnsyncedLeads("P100"));
    }

    @Test
    public void helperAndDatabaseManagerReadEachOthersWrites() throws Exception {
        LeadDatabaseHelper helper = helperWithLead();
        DatabaseManager manager = DatabaseManager.getInstance(context, "jfs_lms.db");

        // The manager opens the same jfs_lms.db file, so it sees the row the helper inserted.
        assertEquals(1, manager.countRows("lead_master", "rec_sync_status = 'N'", null));
        manager.updateLeadStatus("S", "Synced", "T-1", "lead_id");
        // Marking T-1 synced through the manager takes the helper's unsynced count from 1 to 0.
        assertEquals(0, helper.countUnsyncedLeads("P100"));
    }

    @Test
    public void missedAppointmentsLeaveOutMeetingsWithoutATime() throws Exception {
        // the product master as the login's sync brings it: product 101's dashboard name is "Savings"
        StartFlowSupport.signIn(StartFlowSupport.app(), "kavya", "Kavya@123", "SO-MUM-01");
        LeadDatabaseHelper helper = LeadDatabaseHelper.getInstance(context);
        // The connection is closed once the inserts are done, so queryLeads reads the rows through
        // its own connection.
        SQLiteDatabase db = helper.getWritableDatabase("test-db-key");
        String[] times = {"10:00", ""};
        // The two leads differ only in meeting time: L0 at 10:00, L1 with an empty time. Both were
        // modified four days ago, have a meeting two days ago, and are in status Prospect
        // Assigned-L1.
        for (int i = 0; i < times.length; i++) {
            db.execSQL("INSERT INTO lead_master (lead_id, product_code, is_completed, prospect_information, modified_date,"
                    + " preferred_meeting_date, preferred_meeting_time) VALUES (?, '101', 'Y', ?, ?, ?, ?)",
                    new Object[]{"L" + i, "{\"x_status\":\"Prospect Assigned-L1\"}", LocalDate.now().minusDays(4) + " 09:00:00",
                            LocalDate.now().minusDays(2).toString(), times[i]});
        }
        db.close();

        // The range runs from five days ago to today, which covers both rows' modified and meeting
        // dates. Only the meeting time tells the rows apart.
        ArrayList<Bean_Lead> missed = helper.queryLeads("Y", "", "Missed Appointments", "Savings",
                LocalDate.now().minusDays(5).toString(), LocalDate.now().toString(), "Select", "Select", "MTD");

        // Only L0 comes back, so a past meeting with an empty time is not reported as missed.
        assertEquals(1, missed.size());
        assertEquals("L0", missed.get(0).getLead_id());
    }
}
