/*
 * On any broadcast it fetches all sync groups and runs them, then on API 23 and above asks SyncApi
 * to schedule another sync through the alarm manager.
 */
package com.lanrolia.platwareclient.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AutoSyncBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			SyncApi api = new SyncApi(context);
			api.runSyncGroups(api.getSyncGroups(),false);
			if (Build.VERSION.SDK_INT >= 23) {
                api.scheduleSync(SyncApi.SyncType.ALARMMANAGER);
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
