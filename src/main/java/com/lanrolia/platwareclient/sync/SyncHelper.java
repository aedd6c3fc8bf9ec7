package com.lanrolia.platwareclient.sync;

import android.content.Context;
import android.content.Intent;

/**
 * Arms the background sync when LoginActivity starts and once its login has saved the
 * properties: the sync alarm (AutoSyncBroadcastReceiver, which re-arms itself after each run) with
 * the hourly unsynced-data reminder (NotifService, job 102), the sync job (SyncJobService, job 101)
 * and the timer service (SyncService). Before the first login scheduleSync finds no properties and
 * arms nothing.
 */
public class SyncHelper {

    private final SyncApi syncApi;

    private SyncHelper(Context context) {
        syncApi = new SyncApi(context);
    }

    public static SyncHelper create(Context context) {
        SyncHelper helper = new SyncHelper(context);
        helper.syncApi.scheduleSync(SyncApi.SyncType.ALARMMANAGER);
        helper.syncApi.scheduleSync(SyncApi.SyncType.JOBSCHEDULER);
        context.startService(new Intent(context, SyncService.class));
        return helper;
    }
}
