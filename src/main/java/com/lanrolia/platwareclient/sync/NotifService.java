/*
 * Job that finds outbound sync groups with unsynced rows and, when the app is not in the
 * foreground, posts notification 666 with "Sync" and "Remind me Later" actions. onStartJob moves
 * the work to a new thread and returns true to keep the job alive. That thread always ends the job
 * without a reschedule, whether it succeeded or failed. The Sync action sends the collected groups
 * to NotifEventReciever inside a SyncGroupListBO; the reminder action carries no data.
 */
package com.lanrolia.platwareclient.sync;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalnelix.jfs.R;

import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.businessobjects.SyncGroupListBO;
import com.lanrolia.platwareclient.utilities.PwClientUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NotifService extends JobService {

	@Override
	public void onCreate() {

		super.onCreate();

	}

	/**
	 * Treats the app as backgrounded unless this package is found in the foreground.
	 */
	private boolean isAppInBackground(Context context) {
		boolean isInBackground = true;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Above API 20, any process at foreground importance whose package list includes this
		// package counts as foreground; older releases check the package of the top activity in
		// the most recent task.
		if (Build.VERSION.SDK_INT > 20) {
			List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			for (RunningAppProcessInfo processInfo : processes) {
				if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (String activeProcess : processInfo.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							isInBackground = false;
						}
					}
				}
			}
		} else {
			List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			// Assumes at least one running task is returned.
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			if (componentInfo.getPackageName().equals(context.getPackageName())) {
				isInBackground = false;
			}
		}

		return isInBackground;
	}

	private void showUnsyncedNotification(ArrayList<SyncGroupBO> unsyncedGroups,
			int unsyncedRows) {
		try {
			final NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			Intent launchIntent = PwClientUtils.getLaunchIntent(this);
			if (launchIntent != null) {
				builder.setContentIntent(PendingIntent
						.getActivity(this, 0,launchIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
			}
			// The pending intents below use different request codes and actions, so they stay
			// separate broadcasts; FLAG_UPDATE_CURRENT refreshes the group-list extra on an
			// existing one.
			Intent intent = new Intent(this,
					NotifEventReciever.class);
			intent.setAction("notif_sync");
			SyncGroupListBO bo = new SyncGroupListBO();
			bo.setGroupBOs(unsyncedGroups);

			// NotifEventReciever reads this same key to get the groups to sync.
			intent.putExtra("com.lanrolia.platwareclient.businessobjects.SyncGroupBO", bo);

			Intent intent2 = new Intent(this,
					NotifEventReciever.class);
			intent2.setAction("reminder");

			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 1,
					intent2, PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setPriority(2);
			builder.setWhen(0);
			builder.setAutoCancel(true);
			builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
			// With two groups holding 3 and 4 rows this reads "You have 7 unsynced records. Please
			// sync".
			builder.setContentText("You have " + unsyncedRows
					+ " unsynced records. Please sync");

			builder.setContentTitle("Unsynced data");
			builder.addAction(
					R.drawable.sync24,
					"Sync", pendingIntent);
			builder.addAction(
					R.drawable.remind24,
					"Remind me Later", pendingIntent2);

			// Id 666 is shared with NotifEventReciever, which replaces or cancels this notice.
			notificationManager.notify(666, builder.build());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean onStartJob(final JobParameters params) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					SyncApi api = new SyncApi(NotifService.this);
					List<SyncGroupBO> groups = api.getSyncGroups();
					ArrayList<SyncGroupBO> unsyncedGroups = new ArrayList<>();

					int count = 0;
					int unsyncedRows = 0;
					for (SyncGroupBO bo : groups) {
						if ("outbound"
								.equalsIgnoreCase(bo.getSyncType())) {
							// Only outbound groups are counted; a group with zero unsynced rows is
							// neither listed nor added to the total.
							count = api.countGroupUnsyncedRows(bo);
							if (count > 0) {
								unsyncedGroups.add(bo);
								unsyncedRows += count;
							}
						}
					}

					if (unsyncedGroups.size() > 0) {

						if (isAppInBackground(NotifService.this)) {

							showUnsyncedNotification(unsyncedGroups, unsyncedRows);

						}

					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Runs after both success and a caught exception, so the job is always ended;
				// false means no reschedule.
				NotifService.this.jobFinished(params, false);
			}

		}).start();

		// True tells the scheduler the work continues on the thread above until jobFinished is
		// called.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {

		// False means a job stopped by the system is not retried.
		return false;
	}

}
