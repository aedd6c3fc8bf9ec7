/*
 * Runs a sync for the single group carried as a serializable extra in the received broadcast;
 * nothing here catches exceptions, so any failure leaves onReceive.
 */
package com.lanrolia.platwareclient.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;

public class SyncBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SyncApi api = new SyncApi(context);
		SyncGroupBO groupBO = (SyncGroupBO) intent.getSerializableExtra("com.lanrolia.platwareclient.businessobjects.SyncGroupBO");
		api.runGroupSync(groupBO);
	}
}
