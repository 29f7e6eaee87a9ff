/*
 * Schedules local notifications and cancels them. sendNotification saves the application context,
 * gives each notification a new id, and sets an elapsed-time wakeup alarm whose PendingIntent
 * carries the text and the id to NotificationReceiver. The receiver creates the channel, builds a
 * notification titled with the app name that opens the launch activity, and posts it under that
 * id. cancelAllNotification needs an earlier send in this process, because it uses the saved
 * context and the list of alarms made here.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.jp.commonsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Local notifications: each is an alarm that fires NotificationReceiver (declared in the
 * manifest) after the given wait, and the receiver posts the notification.
 */
public class NotificationUtils {
    private static final String TAG = "NotificationUtils";
    private static final String EXTRA_TEXT = "notification_text";
    private static final String EXTRA_ID = "notification_id";
    private static final NotificationUtils INSTANCE = new NotificationUtils();

    /**
     * Set by sendNotification; until then it is null and cancelAllNotification does nothing.
     */
    private Context mContext;
    private final List<PendingIntent> mPendingIntents = new ArrayList<>();
    /**
     * Serves as both the PendingIntent request code and the notification id, so each alarm gets
     * its own PendingIntent instead of replacing the previous one. It starts again at 1 in a new
     * process.
     */
    private int mNextId = 1;

    public static NotificationUtils getInstance() {
        return INSTANCE;
    }

    public void sendNotification(Activity activity, String text, long waitSeconds) {
        mContext = activity.getApplicationContext();
        int id = mNextId++;
        Intent intent = new Intent(mContext, NotificationReceiver.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_ID, id);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
        // FLAG_UPDATE_CURRENT replaces the extras when a matching PendingIntent already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // The wait is converted to milliseconds on the boot clock, so 3600 fires an hour later and
        // wakes the device; set() is inexact, so delivery may be deferred.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + waitSeconds * 1000, pendingIntent);
        mPendingIntents.add(pendingIntent);
        LogUtils.e(TAG, "sendNotification id:" + id + " waitSeconds:" + waitSeconds);
    }

    /**
     * Cancels the pending alarms and removes the notifications already shown.
     */
    public void cancelAllNotification() {
        if (mContext == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Only the alarms in this list, made in this process, are cancelled.
        for (PendingIntent pendingIntent : mPendingIntents) {
            alarmManager.cancel(pendingIntent);
        }
        mPendingIntents.clear();
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        LogUtils.e(TAG, "cancelAllNotification");
    }

    /**
     * Static so the system can create the receiver from the alarm's intent without an outer
     * instance.
     */
    public static class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String channelId = context.getPackageName();
                // Creating a channel that already exists changes nothing, so it is safe to do on
                // every receive; both the channel id and its name are the package name.
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                Notification.Builder builder = new Notification.Builder(context, channelId)
                        .setContentTitle(CommonUtils.getAppName(context))
                        .setContentText(intent.getStringExtra(EXTRA_TEXT))
                        .setSmallIcon(R.drawable.notification_small_transparent)
                        .setAutoCancel(true);
                if (launch != null) {
                    builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
                }
                // Posting under the id from sendNotification keeps each notification separate; a
                // missing extra falls back to id 0.
                notificationManager.notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
