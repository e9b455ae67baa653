/*
 * Hands off to the jar view's blink scheduling; the assets view takes precedence when it was the
 * one passed in.
 */
package com.mirivan.CCFuturama.jar;

public final class BlinkScheduleTask implements Runnable {
	private JarView jarView;
	private com.mirivan.CCFuturama.assets.JarView builderView;
	
	BlinkScheduleTask(JarView jar) {
		jarView = jar;
	}
	
	public BlinkScheduleTask(com.mirivan.CCFuturama.assets.JarView jar) {
		builderView = jar;
	}
	
	public final void run() {
		if (builderView != null) {
			builderView.scheduleBlink();
			return;
		}
		jarView.scheduleBlink();
	}
}
