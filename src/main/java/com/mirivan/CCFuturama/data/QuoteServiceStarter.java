/*
 * A Runnable that starts QuoteService with an explicit intent built on the application context
 * rather than an activity's.
 */
package com.mirivan.CCFuturama.data;

import android.content.Context;
import android.content.Intent;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.QuoteService;

final class QuoteServiceStarter implements Runnable {
	@Override
	public final void run() {
		Context context = FuturamaApplication.getAppContext();
		Intent service = new Intent();
		service.setClass(context, QuoteService.class);
		context.startService(service);
	}
}
