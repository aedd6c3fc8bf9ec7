package stubserver;

import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;
import app.fos.ServerCallTask;
import app.init.callback.ListListener;

import com.lanrolia.platwareclient.NetTestSupport;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.sync.SyncApi;
import com.lanrolia.platwareclient.utilities.PwClientUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The app's own client (LanroliaInitTask, SyncApi, CallPlatProTask, ServerCallTask) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClientAgainstServerTest {
    private ProcessServer server;
    private Activity activity;
    private final Object[] outcome = new Object[1];

    @Before
    public void start() throws Exception {
        server = NetTestSupport.server();
        NetTestSupport.app();
        activity = Robolectric.setupActivity(Activity.class);
    }

    /** What LanroliaSessionService.login hands LanroliaInitTask; its failure is kept in outcome. */
    private void login(String user, String password) {
        try {
            outcome[0] = NetTestSupport.initLogin(activity, user, password);
        } catch (Exception e) {
            outcome[0] = e;
        }
    }

    private ProcessResultBO callPlatPro(String pid, JSONObject row) throws Exception {
        ResultDataBO data = new ResultDataBO();
        data.setStatusMessage(pid);
        data.setJsonData(new JSONArray().put(row));
        outcome[0] = null;
        new CallPlatProTask(activity, new ResponseCallback() {
            public void onResult(boolean ok, ArrayList<ProcessResultBO> results, ResponseCallback c, CallPlatProTask t, String p) {
                outcome[0] = results.get(0);
            }

            public void onError(Exception e) {
                outcome[0] = e;
            }
        }).execute(data);
        waitUntil(() -> outcome[0] != null);
        return (ProcessResultBO) outcome[0];
    }

    private ProcessResultBO serverCall(String pid, String... values) throws Exception {
        ResultDataBO data = new ResultDataBO();
        data.setStatusMessage(pid);
        data.setRows(new ArrayList<>(Arrays.asList(new ArrayList<>(Arrays.asList(values)))));
        outcome[0] = null;
        new ServerCallTask(activity, new ListListener() {
            public void onFailure(Exception e, ArrayList<String> list) {
                outcome[0] = e;
            }

            public void onListLoaded(ArrayList<ProcessResultBO> list, ListListener c) {
                outcome[0] = list.get(0);
            }
        }).execute(data);
        waitUntil(() -> outcome[0] != null);
        return (ProcessResultBO) outcome[0];
    }

    @Test
    public void loginRefusesWrongPasswordThenOpensSession() throws Exception {
        login("kavya", "wrong-password");
        assertEquals("Invalid login id or password.", ((Exception) outcome[0]).getMessage());

        login("kavya", "Kavya@123");
        assertTrue(new PwClientUtils(activity).isAuthenticated());
        assertTrue(new PropertiesStore(activity).getProperties().getUserSessionId().length() > 0);
    }

    @Test
    public void closedSessionIsReportedAsExpired() throws Exception {
        login("kavya", "Kavya@123");
        PropertiesStore store = new PropertiesStore(activity);
        LanroliaProperties props = store.getProperties();
        props.setUserSessionId("a-closed-session");
        store.saveProperties(props);
        ProcessResultBO refused = callPlatPro("SPDSRDASHBOARD", new JSONObject().put("transaction_type", "view"));
        assertTrue(refused.isErrorOccured());
        assertTrue(refused.isCompleted());
        assertTrue(refused.getErrorMessage().contains("Session Id mismatch"));
        assertEquals("", new PropertiesStore(activity).getProperties().getUserSessionId());
    }

    @Test
    public void syncSendsLocalLeadAndBringsTheTeamsLeads() throws Exception {
        File db = activity.getDatabasePath("jfs_lms.db");
        login("kavya", "Kavya@123");
        SQLiteDatabase local = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues lead = new ContentValues();
        lead.put("lead_id", "L0900");
        lead.put("name", "Asha Menon");
        lead.put("mobile_number", "9876500001");
        lead.put("position_id", "SO-MUM-01");
        lead.put("status", "Fresh");
        lead.put("rec_sync_status", "N");
        local.insert("lead_master", null, lead);

        SyncApi sync = new SyncApi(activity);
        sync.runSyncGroups(new ArrayList<>(Arrays.asList(sync.findSyncGroup("Outbound Process"))), true);
        waitUntil(() -> "Y".equals(flag(local, "L0900")));
        assertEquals("Asha Menon", Sql.one(server.db, "SELECT name FROM lead_master WHERE lead_id = 'L0900'"));

        sync.runSyncGroups(new ArrayList<>(Arrays.asList(sync.findSyncGroup("Inbound Process"),
                sync.findSyncGroup("Position Code"))), true);
        waitUntil(() -> "Y".equals(flag(local, "L0002")) && count(local, "SELECT COUNT(*) FROM dlms_emp_mst WHERE ad_code = 'kavya'") == 1);
        assertEquals("Y", flag(local, "L0900"));
        assertEquals(null, flag(local, "L0005")); // Pune's lead is not in Kavya's team
        local.close();
    }

    private static int count(SQLiteDatabase db, String sql) {
        try (android.database.Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static String flag(SQLiteDatabase db, String leadId) {
        try (android.database.Cursor c = db.rawQuery("SELECT rec_sync_status FROM lead_master WHERE lead_id = ?", new String[]{leadId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void screenProcessesAnswerFromTheServersData() throws Exception {
        login("arjun", "Arjun@123");
        ProcessResultBO team = callPlatPro("DSRDRILLDOWN", new JSONObject().put("request_type", "Team_leads")
                .put("x_login_id", "E1002").put("x_from_date", "2000-01-01").put("x_to_date", "2100-01-01"));
        assertEquals("Kavya Iyer", new JSONArray(team.getRawData()).getJSONObject(0).getString("emp_name"));
        assertEquals("2", new JSONArray(team.getRawData()).getJSONObject(0).getString("lead_count"));

        String session = new PropertiesStore(activity).getProperties().getUserSessionId();
        ProcessResultBO moved = serverCall("LEADASSTOEMP", session, "L0001~L0003", "SO-MUM-02");
        assertEquals("2 lead(s) assigned to Rohan Das", new JSONArray(moved.getRawData()).getJSONObject(0).getString("info"));
        ProcessResultBO history = serverCall("GETVIEWDATA", "L0001");
        assertEquals("Rohan Das", new JSONArray(history.getRawData()).getJSONObject(0).getString("assigned to"));
    }

    @Test
    public void leadsOutsideTheCallersTeamStayPut() throws Exception {
        login("kavya", "Kavya@123");
        String session = new PropertiesStore(activity).getProperties().getUserSessionId();
        ProcessResultBO refused = serverCall("LEADASSTOEMP", session, "L0005", "SO-MUM-01");
        assertEquals("failure", new JSONArray(refused.getRawData()).getJSONObject(0).getString("message"));
        assertEquals("SO-PUN-01", Sql.one(server.db, "SELECT position_id FROM lead_master WHERE lead_id = 'L0005'"));
    }
}
