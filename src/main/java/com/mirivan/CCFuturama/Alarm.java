/*
 * Cancels scheduled episode alarms and, when one fires, posts a notification built from its
 * AlarmTitle and AlarmText extras. The receiver holds a partial wake lock while it builds the
 * notification. Tapping the notification opens UpcomingEpisodesActivity.
 */
package com.mirivan.CCFuturama;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.mirivan.CCFuturama.data.FeedItem;

import java.util.ArrayList;

public class Alarm extends BroadcastReceiver
{ 

	public static void cancelAlarm(Context context, ArrayList episodes) 
	{ 
		Intent intent = new Intent(context, Alarm.class); 
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
		// Matches each scheduled alarm by component and its episode's air time as request code,
		// because Intent matching ignores extras. The PendingIntent is dropped as well, so the next
		// one made for that episode carries its own extras.
		for (Object episode : episodes)
		{
			// The millisecond air time is cast to int, which keeps only its low 32 bits, so the
			// alarm must have been set with the same cast value for the match to succeed.
			PendingIntent sender = PendingIntent.getBroadcast(context, (int) ((FeedItem) episode).date.getTime(), intent, 0); 
			am.cancel(sender); 
			sender.cancel();
		}
	} 

	@Override 
	public void onReceive(Context context, Intent intent) 
	{ 
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE); 
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CC.Futurama"); 
		// A partial wake lock keeps the CPU, not the screen, running until the release below.
		wl.acquire(); 

		try
		{
			String message = intent.getStringExtra("AlarmText");
			String title = intent.getStringExtra("AlarmTitle");

			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager nm = (NotificationManager) context.getSystemService(ns);

			int icon = R.drawable.ic_launcher;
			CharSequence tickerText = "Futurama";
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, UpcomingEpisodesActivity.class), 0);
			notification.setLatestEventInfo(context, title, message, contentIntent);  

			// The fixed id 1 makes each alarm replace the previous notification instead of adding
			// another.
			nm.notify(1, notification);  
		}
		catch (Exception e)
		{
			// Catching here lets the wake lock release below run even when building the
			// notification fails.
			Log.e("Alarm", "", e);
		}

		wl.release(); 
	} 
}
