/*
 * Started service: every start launches a new QuoteFeedTask. START_NOT_STICKY means the system
 * does not recreate it after killing it, and binding is refused by returning null.
 */
package com.mirivan.CCFuturama;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Fetches the launch quotes in the background; QuoteFeedTask stops the service when done.
 */
public class QuoteService extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		new QuoteFeedTask(this).execute();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
