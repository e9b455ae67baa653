package com.mirivan.CCFuturama.jar;

/**
 * Ends a blink cycle; scheduleBlink decides whether another follows.
 */
final class BlinkScheduleTask implements Runnable {
	private JarView jarView;
	
	BlinkScheduleTask(JarView jar) {
		jarView = jar;
	}
	
	public final void run() {
		jarView.scheduleBlink();
	}
}
