/*
 * Handles the two notification actions posted by NotifService. For "notif_sync" it shows an
 * indeterminate "Syncing" notification and runs the groups carried in the intent. A listener then
 * rewrites that notification for a session timeout, an error or completion, and on completion
 * cancels it five seconds later. For "reminder" it asks PwClientUtils to schedule a delayed
 * notification and removes the current one. All these updates use id 666, so each one replaces the
 * one before.
 */
package com.lanrolia.platwareclient.sync;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.init.callback.StatusListener;

import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.businessobjects.SyncGroupListBO;
import com.lanrolia.platwareclient.utilities.PwClientUtils;

import java.util.ArrayList;
import java.util.List;

public class NotifEventReciever extends BroadcastReceiver {

	/**
	 * Bound to the looper of the thread that constructs the receiver; onProgress posts the delayed
	 * cancel of the completion notice to it.
	 */
	Handler handler = new Handler();

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if ("notif_sync".equalsIgnoreCase(intent
				.getAction())) {
			try {
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Final so the anonymous listener can reuse the same builder, keeping the title,
				// icon and content intent when it only changes the text.
				final NotificationCompat.Builder builder = new NotificationCompat.Builder(
						context);
				Intent launchIntent = PwClientUtils.getLaunchIntent(context);
				if (launchIntent != null) {
					builder.setContentIntent(PendingIntent
							.getActivity(context, 0, launchIntent, 
									PendingIntent.FLAG_UPDATE_CURRENT));
				}
				builder.setPriority(2);
				builder.setWhen(0);
				builder.setAutoCancel(true);
				builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
				builder.setContentTitle("Syncing");
				// A max of 0 with indeterminate set to true shows a spinning bar with no
				// percentage.
				builder.setProgress(0, 0, true);
				notificationManager.notify(666, builder.build());
				
				// Final alias so the anonymous listener below can capture the manager.
				final NotificationManager notificationManager2 = notificationManager;
				SyncApi api = new SyncApi(context, new StatusListener() {
					
				
					@Override
					public void onMessage(String operation, String message, int r) {
					
						
					}
					
					@Override
					public void onItemUpdated(ProcessResultBO result) {
						
						
					}
					
					// A removed item is reported as a session timeout. The text changes and the
					// progress bar is cleared.
					@Override
					public void onItemRemoved(ProcessResultBO result) {
						try{	
							builder.setContentText("Session timeout occured. Please login again to sync");
							builder.setProgress(0, 0, false);
							notificationManager2.notify(666, builder.build());	
						}catch(Exception ex){
							ex.printStackTrace();
						}
						
						
					}
					
					@Override
					public void onItemAdded(ProcessResultBO result) {
					
						
					}
					
					@Override
					public void onError(Exception ex) {
						
						try{
							
							builder.setContentText("Error occured while syning your data ");
							builder.setProgress(0, 0, false);
							notificationManager2.notify(666, builder.build());	
							
						}catch(Exception exx){
							exx.printStackTrace();
						}
						
						
					}
					
					@Override
					public void onStatus(String operation, String status, int count) {
					
						
					}
					
					@Override
					public void onProgress(String operation, String message, int count) {
						
						try{
							
							// Progress is treated as the end of the whole sync: the text becomes
							// final and the bar is removed.
							builder.setContentText("All groups are synced");
							builder.setProgress(0, 0, false);
							notificationManager2.notify(666, builder.build());
							// The finished notice stays visible for 5000 ms before the handler
							// removes it.
							handler.postDelayed(new Runnable() {
								public void run() {
									notificationManager2.cancel(666);
								}
							}, 5000);
							
						}catch(Exception ex){
							ex.printStackTrace();
						}
						
					}
				});

				// The extra key must match the one NotifService uses. If the extra is missing, bo
				// is null, and the call below throws into the outer catch.
				SyncGroupListBO bo = (SyncGroupListBO) intent.getSerializableExtra("com.lanrolia.platwareclient.businessobjects.SyncGroupBO");

				@SuppressWarnings("unchecked")
				List<SyncGroupBO> groupBOs = (ArrayList<SyncGroupBO>) bo.getGroupBOs();
				
				// An empty list removes the "Syncing" notification instead of starting a sync that
				// would never report back.
				if(groupBOs.size()>0)
				api.runSyncGroups(groupBOs,true);
				else
					notificationManager.cancel(666);
				
				

				// The toast appears even when the list was empty and no sync was started.
				Toast.makeText(context.getApplicationContext(),
						"Sync is started", Toast.LENGTH_LONG).show();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else if ("reminder".equalsIgnoreCase(intent.getAction())) {
			try {
				// Reschedules the reminder with an argument of 15 and clears the current
				// notification, so the user is prompted again later.
				PwClientUtils.scheduleNotifDelayed(context, 15);
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(666);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

}
