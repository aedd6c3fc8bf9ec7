/*
 * Timer task that, on each run, fetches all sync groups and runs them through one SyncApi built in
 * the constructor, so every run shares that instance.
 */
package com.lanrolia.platwareclient.sync;

import android.content.Context;

import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;

import java.util.List;
import java.util.TimerTask;

public class SyncTimerTask extends TimerTask {

	SyncApi syncApi;

	Context context;
	public SyncTimerTask(Context context) {
		syncApi = new SyncApi(context);
		this.context = context;
	}

	@Override
	public void run() {

		// Runs on the Timer's background thread, not the main thread.
		List<SyncGroupBO> groupBOs = syncApi.getSyncGroups();
        syncApi.runSyncGroups(groupBOs,false);
       
	
	}
}
