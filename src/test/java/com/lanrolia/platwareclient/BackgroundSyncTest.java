/*
 * Tests scheduled sync and the unsynced-data reminder by starting the alarm receiver, job services
 * and broadcast receivers as the system would. Local rows are read and written directly in the
 * client's database file. minutesPass ages every group's last attempt in the group config file.
 * syncsBothWays edits one lead on the device and another on the server, ages the groups by a day
 * and a minute, runs a trigger, then waits until each edit has reached the other side. The first
 * test checks what login schedules and that each trigger syncs. The second checks the reminder
 * notification and both of its actions.
 */
package com.lanrolia.platwareclient;

import static com.lanrolia.platwareclient.NetTestSupport.dbPath;
import static com.lanrolia.platwareclient.NetTestSupport.serverUpdate;
import static com.lanrolia.platwareclient.NetTestSupport.serverValue;
import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;

import com.dalnelix.jfs.activities.StartFlowSupport;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.sync.AutoSyncBroadcastReceiver;
import com.lanrolia.platwareclient.sync.NotifEventReciever;
import com.lanrolia.platwareclient.sync.NotifService;
import com.lanrolia.platwareclient.sync.SyncApi;
import com.lanrolia.platwareclient.sync.SyncBroadcastReceiver;
import com.lanrolia.platwareclient.sync.SyncJobService;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/** Scheduled sync and the unsynced-data reminder, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {
    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        app = StartFlowSupport.app();
        // a device on battery at 80 %, above the groups' threshold
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // This opens the same file the client uses, read-write, so the tests can seed rows and
        // read sync results without going through the app's classes.
        db = SQLiteDatabase.openDatabase(dbPath(app), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private String one(String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            // Returns the first column of the first row, or null when there are no rows. The waits
            // use that null to poll until a row appears.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void addLocalLead(String id) {
        // rec_sync_status 'N' marks the lead as unsynced, which is what the reminder counts and
        // what a sync uploads.
        db.execSQL("INSERT INTO lead_master (lead_id, name, status, rec_sync_status, created_by) VALUES (?, 'Walk-in', 'New', 'N', 'ZM-WEST-01')", new Object[]{id});
    }

    /** Every group's last attempt moves back by this much, as if the time had passed on the device. */
    private void minutesPass(int minutes) throws Exception {
        PropertiesStore store = new PropertiesStore(app);
        JSONArray groups = new JSONArray(store.readFile("PROCESS_SYNC_CONFIG_GROUP_TABLE.json"));
        SimpleDateFormat stamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        for (int i = 0; i < groups.length(); i++) {
            String last = groups.getJSONObject(i).optString("last_attemp_timestamp");
            // Groups with no attempt yet have an empty or "null" stamp and are left untouched.
            if (!last.isEmpty() && !last.equals("null")) {
                // The L suffix makes the product a long. For example, a stamp of 10:00:00 moved
                // back by 1441 minutes becomes 09:59:00 on the previous day.
                groups.getJSONObject(i).put("last_attemp_timestamp", stamp.format(new Date(stamp.parse(last).getTime() - minutes * 60000L)));
            }
        }
        store.writeFile(groups.toString(1), "PROCESS_SYNC_CONFIG_GROUP_TABLE.json");
    }

    /** A lead edited on the device and another edited on the server; the trigger exchanges both. */
    private void syncsBothWays(String deviceLead, String serverLead, String remark, Runnable trigger) throws Exception {
        // Setting the device edit to 'N' queues it for upload, and the server edit also sets
        // srv_modified to the current time.
        db.execSQL("UPDATE lead_master SET remarks = ?, rec_sync_status = 'N' WHERE lead_id = ?", new Object[]{remark + " on the device", deviceLead});
        serverUpdate("UPDATE lead_master SET remarks = ?, srv_modified = CURRENT_TIMESTAMP WHERE lead_id = ?", remark + " on the server", serverLead);
        // Aging every stamp by 1441 minutes, one day and one minute, makes every group that has
        // run so far due again.
        minutesPass(24 * 60 + 1);   // a day on, every group is due again
        trigger.run();
        // The wait ends only when the device's remark is on the server and the server's remark is
        // on the device. The device lead should then be marked 'Y'.
        waitUntil(() -> (remark + " on the device").equals(serverValue("SELECT remarks FROM lead_master WHERE lead_id = ?", deviceLead))
                && (remark + " on the server").equals(one("SELECT remarks FROM lead_master WHERE lead_id = ?", serverLead)));
        assertEquals("Y", one("SELECT rec_sync_status FROM lead_master WHERE lead_id = ?", deviceLead));
    }

    @Test
    public void loginArmsTheScheduleAndEachTriggerSyncs() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        StartFlowSupport.logInToPositionCode(app, "meera", "Meera@123");

        // the login form's login has armed the alarm, the sync job (101) and the reminder job (102)
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AutoSyncBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Job 101 is bound to SyncJobService, and job 102 only needs to be pending.
        assertEquals(SyncJobService.class.getName(), jobs.getPendingJob(101).getService().getClassName());
        assertNotNull(jobs.getPendingJob(102));

        // two of the leads the login brought: one edited on the device, one on the server
        String deviceLead = one("SELECT lead_id FROM lead_master ORDER BY lead_id");
        // The second lead is the next id after the first, so the two leads are always different
        // rows.
        String serverLead = one("SELECT lead_id FROM lead_master WHERE lead_id > ? ORDER BY lead_id", deviceLead);

        // job 101 runs the groups that are due and finishes once they have all reported
        SyncJobService job = Robolectric.buildService(SyncJobService.class).create().get();
        // onStartJob returning true tells the scheduler the work continues after the call returns.
        // The job reports its own end later, which the next wait observes.
        syncsBothWays(deviceLead, serverLead, "job 101", () -> assertTrue(job.onStartJob(null)));
        waitUntil(() -> shadowOf(job).getIsJobFinished());

        // the alarm fires: it runs the due groups and arms the next alarm
        syncsBothWays(deviceLead, serverLead, "alarm", () -> shadowOf(alarms).fireAlarm(alarm));
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        // Firing the alarm arms a new alarm object rather than leaving the one that just fired.
        assertTrue(shadowOf(alarms).peekNextScheduledAlarm() != alarm);

        // SyncBroadcastReceiver runs the one group it is sent, due or not
        db.execSQL("DELETE FROM lead_master");
        // Once the table is emptied, rows can only come back through the group named in the
        // broadcast's extra. Their return shows that this receiver ran the group.
        app.sendBroadcast(new Intent(app, SyncBroadcastReceiver.class).putExtra(
                "com.lanrolia.platwareclient.businessobjects.SyncGroupBO", new SyncApi(app).findSyncGroup("Inbound Process")));
        waitUntil(() -> one("SELECT lead_id FROM lead_master") != null);
    }

    @Test
    public void unsyncedRowsPostTheReminderAndItsActionsWork() throws Exception {
        // logIn returns null after this successful login.
        assertNull(StartFlowSupport.logIn(app, "meera", "Meera@123"));
        addLocalLead("L-REMIND-1");
        addLocalLead("L-REMIND-2");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;   // the app is in the background
        shadowOf(am).setProcesses(Collections.singletonList(own));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        NotifService service = Robolectric.buildService(NotifService.class).create().get();
        assertTrue(service.onStartJob(null));
        waitUntil(() -> shadowOf(service).getIsJobFinished());
        // The reminder is posted under id 666. Its count of 2 comes from the two leads added
        // above.
        Notification posted = shadowOf(notifications).getNotification(666);
        assertNotNull(posted);
        assertEquals("You have 2 unsynced records. Please sync", shadowOf(posted).getContentText().toString());
        assertEquals(2, posted.actions.length);

        // "Remind me Later": dismissed, and the reminder job is scheduled again
        Intent later = shadowOf(posted.actions[1].actionIntent).getSavedIntent();
        // The receiver is called directly with the action's saved intent, as a tap on the action
        // would deliver it.
        new NotifEventReciever().onReceive(app, later);
        assertNull(shadowOf(notifications).getNotification(666));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Deferring puts NotifService back on the scheduler under job id 0.
        assertEquals(NotifService.class.getName(), jobs.getPendingJob(0).getService().getClassName());

        // "Sync": the listed groups sync at once
        Intent sync = shadowOf(posted.actions[0].actionIntent).getSavedIntent();
        new NotifEventReciever().onReceive(app, sync);
        // The wait watches the second lead, and the first is then checked to show that both rows
        // were uploaded.
        waitUntil(() -> "Y".equals(one("SELECT rec_sync_status FROM lead_master WHERE lead_id='L-REMIND-2'")));
        assertEquals("Y", one("SELECT rec_sync_status FROM lead_master WHERE lead_id='L-REMIND-1'"));
    }
}
