/*
 * Schedules a repeating alarm from Unity code and, each time it fires, posts a notification.
 * ShowNotification packs a ticker, a title and one or more body texts plus a signal type into a
 * broadcast intent aimed at this receiver, then registers it with AlarmManager. onReceive reads
 * those extras back, picks one body text at random, and shows a notification that opens the Unity
 * player activity when tapped. The extra keys written in ShowNotification must match those read in
 * onReceive.
 */
package com.pritaza.localnotifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.google.unity.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Random;

public class LocalNotificationReceiver extends BroadcastReceiver {


    // RESOURCES ICON FILE --- EDIT RESOURCES FILE NAME !!!!!
    private static final int ic_launcher2 = R.drawable.abc_ab_share_pack_mtrl_alpha;

    // ALARM REQUEST CODE ID
    private static final int Request_MY_ID = 60320165;
    /**
     * Fixed id, so each new notification replaces the one already shown.
     */
    private static final int Notify_MY_ID = 603201633;


    /**
     * Expects at least three strings: ticker, title, then body texts; periodTime is in seconds and
     * sets both the first delay and the repeat interval.
     */
    public static void ShowNotification(final String[] setTextString, int periodTime, int typeSignal, boolean checkWakeUp)
    {
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity,LocalNotificationReceiver.class);

            intent.putExtra("textTicket", setTextString[0]);
            intent.putExtra("textContentTitle", setTextString[1]);

            // Everything after the first two entries becomes the pool of body texts, e.g. five
            // strings give three bodies.
            String[] contentTexts = new String[setTextString.length - 2];
            System.arraycopy(setTextString, 2, contentTexts, 0, contentTexts.length);
             intent.putExtra("textContentText",contentTexts);
             intent.putExtra("typeSignal",typeSignal);
             PendingIntent pendingIntent = PendingIntent.getBroadcast(activity,Request_MY_ID,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        // Multiplying by 1000L keeps the product long; 3600 seconds gives a first fire one hour
        // out, then hourly. checkWakeUp selects the elapsed-time clock, otherwise the wall clock.
        if(checkWakeUp) am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + periodTime * 1000L, periodTime * 1000L, pendingIntent);
            else am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + periodTime * 1000L, periodTime * 1000L, pendingIntent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder myBuilder = new Notification.Builder(context);

                // A missing extra falls back to 2, and any value other than 0 or 1 keeps both
                // vibrate and lights.
                int typeSignal = intent.getIntExtra("typeSignal",2);
                int defaultSignals = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                if(typeSignal == 0) {
                    defaultSignals = Notification.DEFAULT_LIGHTS;
                } else if(typeSignal == 1) {
                    defaultSignals = Notification.DEFAULT_VIBRATE;
                } else if(typeSignal == 2) {
                    defaultSignals = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                }


                String[] contentTexts = intent.getStringArrayExtra("textContentText");

                Intent intentNot = new Intent(context, UnityPlayerActivity.class); // here you can change your activity name
                PendingIntent pendingIntent = PendingIntent.getActivity(context, Request_MY_ID, intentNot, PendingIntent.FLAG_UPDATE_CURRENT);
                myBuilder.setContentIntent(pendingIntent);
                myBuilder.setSmallIcon(ic_launcher2);
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),ic_launcher2);
                myBuilder.setLargeIcon(largeIcon);
                myBuilder.setTicker(intent.getStringExtra("textTicket"));
                myBuilder.setDefaults(defaultSignals);
                myBuilder.setAutoCancel(true);

                myBuilder.setContentTitle(intent.getStringExtra("textContentTitle"));
                Random rand = new Random();
                // Picks a uniform index in 0 to length minus 1; an empty array would throw here.
                int index = rand.nextInt(contentTexts.length);
                myBuilder.setContentText(contentTexts[index]);


                Notification notification = myBuilder.build();

                nm.notify(Notify_MY_ID, notification);

    }
}
