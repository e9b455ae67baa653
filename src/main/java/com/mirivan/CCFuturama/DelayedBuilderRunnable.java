/*
 * Runnable that plays the scene view's fill animation through the done listener's activity, and
 * does nothing when that activity has no scene view by the time it runs.
 */
package com.mirivan.CCFuturama;

final class DelayedBuilderRunnable implements Runnable {
    private JarDoneClickListener listener;

    DelayedBuilderRunnable(JarDoneClickListener listener) {
        this.listener = listener;
    }

    public final void run() {
        if (this.listener.activity.sceneView != null) {
            this.listener.activity.sceneView.playFillAnimation();
        }
    }
}
