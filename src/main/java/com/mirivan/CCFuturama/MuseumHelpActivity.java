/*
 * Shows the museum help layout; pressing back closes it and slides it out through the top.
 */
package com.mirivan.CCFuturama;

import android.os.Bundle;

public class MuseumHelpActivity extends BaseFuturamaActivity {
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    overridePendingTransition(R.anim.animation_nothing, R.anim.slide_out_top);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.museum_help);
	}
}
