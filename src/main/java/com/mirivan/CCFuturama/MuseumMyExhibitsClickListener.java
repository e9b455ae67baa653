/*
 * Marks the museum's exhibits screen as selected and opens MyExhibitsActivity with the alpha_in
 * and fade_in_scene transitions. Unlike the other museum listeners, it plays no sound.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.view.View;

final class MuseumMyExhibitsClickListener implements View.OnClickListener { 
	private HeadMuseumActivity activity;
	
	MuseumMyExhibitsClickListener(HeadMuseumActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void onClick(View view) {
		activity.exhibitsScreen.setSelected(true);
		Intent myIntent = new Intent(activity, MyExhibitsActivity.class);
		activity.startActivity(myIntent);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.fade_in_scene);
	}
}
