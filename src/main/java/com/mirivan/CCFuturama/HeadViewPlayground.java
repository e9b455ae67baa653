/*
 * Shows the playground canvas and, on creation, runs a JarBitmapBuildTask for the creature from
 * CreatureEditor.getCreature(), using the Jar item type and a PlaygroundImageCallback bound to
 * this activity.
 */
package com.mirivan.CCFuturama;

import android.app.Activity;
import android.os.Bundle;

import com.mirivan.CCFuturama.images.JarBitmapBuildTask;
import com.mirivan.CCFuturama.jar.CreatureEditor;

public class HeadViewPlayground extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.playground_canvas_layout);
		
		JarBitmapBuildTask.create(CreatureEditor.getCreature(), MenuItemType.Jar, new PlaygroundImageCallback(this)).execute();
	}
}
