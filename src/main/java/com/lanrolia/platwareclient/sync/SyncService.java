/*
 * Started service that runs SyncTimerTask on a Timer thread one second after creation and then
 * every five minutes, until the service is destroyed; binding is not supported.
 */
package com.lanrolia.platwareclient.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

public class SyncService extends Service {

	final String tag = "SyncService";

	private Timer timer;

	public SyncService() {
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		
		SyncTimerTask timerTask = new SyncTimerTask(
                SyncService.this);

        int initialDelay = 1000;
        int period = 300000;// 5 min = 300 sec = 300000 millis
        timer = new Timer();
        timer.schedule(timerTask, initialDelay, period);

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	


		// The system does not recreate the service after killing it, and the timer set up in
		// onCreate is lost with it.
		return START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {

		// Stopping when the app's task is swiped away leads to onDestroy, which cancels the timer.
		stopSelf();
	
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			// Cancelling stops further runs; clearing the field makes a repeated destroy a no-op.
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

}
