/*
 * Handles Firebase messaging events. Once the device is flagged as registered, each received
 * message becomes a system notification whose tap opens a screen chosen from the message text and
 * from whether a PIN is stored. It then runs the "Inbound Process" sync group through SyncApi. A
 * new registration token is logged and saved under the "token" key.
 */
package com.dalnelix.jfs.fcm_notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.Calendar.CalenderActivity;
import com.dalnelix.jfs.activities.list_Activity.WipListActivity;
import com.dalnelix.jfs.activities.login_process.LoginActivity;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.DebugLogger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.sync.SyncApi;

import java.util.ArrayList;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Nothing is shown or synced unless AppUtils reports "is_registered" as true, so a
            // message that arrives before that is dropped.
            if (remoteMessage != null && AppUtils.getBooleanPref("is_registered", false, getApplicationContext())) {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
                Map<String, String> data = remoteMessage.getData();
                // If the payload has no "message" key, message is null and the notification
                // is treated as a non-appointment message.
                String message = data.get("message");
                // A missing "title" key leaves the title null, and both the collapsed text and the
                // expanded BigTextStyle show the same message.
                notificationBuilder.setContentTitle( data.get("title"));
                notificationBuilder.setContentText(message);
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                Intent intentShow;
                String pin = AppUtils.getStringPref("pin", "", this);
                // Appointment reminders (text containing "Do not miss your appointment") open
                // CalenderActivity and other messages open WipListActivity, but with an empty
                // stored "pin" both fall back to LoginActivity.
                if (message != null && message.contains("Do not miss your appointment")) {
                    if (!TextUtils.isEmpty(pin))
                        intentShow = new Intent(this, CalenderActivity.class);
                    else
                        intentShow = new Intent(this, LoginActivity.class);
                }
                else if(!TextUtils.isEmpty(pin))
                    intentShow = new Intent(this, WipListActivity.class);
                else
                    intentShow=new Intent(this,LoginActivity.class);

                intentShow.putExtra("MESSAGE", message);
                // Request code 0 with FLAG_UPDATE_CURRENT makes successive notifications share one
                // PendingIntent whose extras, including "MESSAGE", are replaced by the newest
                // message.
                PendingIntent intentActivityShow = PendingIntent.getActivity(this, 0,
                        intentShow, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(intentActivityShow);
                notificationBuilder.setAutoCancel(true);

                notificationBuilder.setSmallIcon(R.mipmap.splash_icon);
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 0 makes each new notification replace the one already shown instead
                // of stacking.
                notificationManager.notify(0, notificationBuilder.build());
                try {
                    // A sync failure is caught here and printed; the notification has already been
                    // posted by then.
                    SyncApi api = new SyncApi(getApplicationContext());
                    ArrayList<SyncGroupBO> syncGroupList = new ArrayList<SyncGroupBO>();
                    syncGroupList.add(api.findSyncGroup("Inbound Process"));
                    api.runSyncGroups(syncGroupList, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        DebugLogger.logVerbose("REG_TOKEN", "" + s);
        AppUtils.saveString("token", s, getApplicationContext());
    }
}
