package com.mirivan.CCFuturama;

import android.content.Intent;
import android.view.View;

import com.mirivan.CCFuturama.Museum.ExhibitSlot;

/**
 * Opens the main activity for the jar shown in the given view.
 * 
 */
final class OpenJarRunnable implements Runnable {
	private JarGridLayout holder;
	private View view;
	
	OpenJarRunnable(
			JarGridLayout gridLayout,
			View view){
		holder = gridLayout;
		this.view = view;
	}

	@Override
	public void run() {
		Intent i = new Intent(holder.activity, 
				MainActivity.class);
		// Sent as the enum's name string, so the receiver must read it back by name.
		i.putExtra("StartState", ActivityStartState.Done.toString());
		// view must be an ExhibitSlot, or this cast throws.
		i.putExtra("JarId", ((ExhibitSlot)view).getJar().jarId);
		
		// Activity shouldn't be reopened.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		holder.activity.startActivity(i);
		
		//Fade between the activities
		holder.activity.overridePendingTransition(
				R.anim.alpha_in, R.anim.alpha_out);
	}
}
