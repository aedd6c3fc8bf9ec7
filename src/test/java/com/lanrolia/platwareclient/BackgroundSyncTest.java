package com.lanrolia.platwareclient;

import static com.lanrolia.platwareclient.NetTestSupport.app;
import static com.lanrolia.platwareclient.NetTestSupport.dbPath;
import static com.lanrolia.platwareclient.NetTestSupport.server;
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
import com.lanrolia.platwareclient.sync.SyncHelper;
import com.lanrolia.platwareclient.sync.SyncJobService;
import com.lanrolia.platwareclient.sync.SyncService;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

/** Scheduled sync and the unsynced-data reminder, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {
    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        server();
        app = app();
        assertNull(StartFlowSupport.logIn(app, "meera", "Meera@123"));
        // a device on battery at 80 %, above the groups' threshold
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        db = SQLiteDatabase.openDatabase(dbPath(app), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private String one(String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void addLocalLead(String id) {
        db.execSQL("INSERT INTO lead_master (lead_id, name, status, rec_sync_status, created_by) VALUES (?, 'Walk-in', 'New', 'N', 'ZM-WEST-01')", new Object[]{id});
    }

    @Test
    public void loginArmsTheScheduleAndEachTriggerSyncs() throws Exception {
        SyncHelper.create(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertNotNull(jobs.getPendingJob(101));
        assertNotNull(jobs.getPendingJob(102));
        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // job 101 runs every group that is due (all, on a fresh install) and then finishes
        SyncJobService job = Robolectric.buildService(SyncJobService.class).create().get();
        assertTrue(job.onStartJob(null));
        waitUntil(() -> shadowOf(job).getIsJobFinished());
        assertNotNull(one("SELECT lead_id FROM lead_master"));

        // eleven minutes on, the alarm fires: the outbound group is due again and sends the new lead
        addLocalLead("L-ALARM-1");
        PropertiesStore store = new PropertiesStore(app);
        JSONArray groups = new JSONArray(store.readFile("PROCESS_SYNC_CONFIG_GROUP_TABLE.json"));
        for (int i = 0; i < groups.length(); i++) {
            if (groups.getJSONObject(i).getString("group_id").equals("Outbound Process")) {
                groups.getJSONObject(i).put("last_attemp_timestamp", "01-01-2020 10:00:00");
            }
        }
        store.writeFile(groups.toString(1), "PROCESS_SYNC_CONFIG_GROUP_TABLE.json");
        shadowOf(alarms).fireAlarm(alarm);
        waitUntil(() -> "Y".equals(one("SELECT rec_sync_status FROM lead_master WHERE lead_id='L-ALARM-1'")));
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertTrue(shadowOf(alarms).peekNextScheduledAlarm() != alarm);

        // SyncBroadcastReceiver runs the one group it is sent, due or not
        db.execSQL("DELETE FROM lead_master");
        app.sendBroadcast(new Intent(app, SyncBroadcastReceiver.class).putExtra(
                "com.lanrolia.platwareclient.businessobjects.SyncGroupBO", new SyncApi(app).findSyncGroup("Inbound Process")));
        waitUntil(() -> one("SELECT lead_id FROM lead_master") != null);
    }

    @Test
    public void unsyncedRowsPostTheReminderAndItsActionsWork() throws Exception {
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
        Notification posted = shadowOf(notifications).getNotification(666);
        assertNotNull(posted);
        assertEquals("You have 2 unsynced records. Please sync", shadowOf(posted).getContentText().toString());
        assertEquals(2, posted.actions.length);

        // "Remind me Later": dismissed, and the reminder job is scheduled again
        Intent later = shadowOf(posted.actions[1].actionIntent).getSavedIntent();
        new NotifEventReciever().onReceive(app, later);
        assertNull(shadowOf(notifications).getNotification(666));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(NotifService.class.getName(), jobs.getPendingJob(0).getService().getClassName());

        // "Sync": the listed groups sync at once
        Intent sync = shadowOf(posted.actions[0].actionIntent).getSavedIntent();
        new NotifEventReciever().onReceive(app, sync);
        waitUntil(() -> "Y".equals(one("SELECT rec_sync_status FROM lead_master WHERE lead_id='L-REMIND-2'")));
        assertEquals("Y", one("SELECT rec_sync_status FROM lead_master WHERE lead_id='L-REMIND-1'"));
    }
}
