/*
 * Boots the app the way a device would. It checks that the runtime application is a
 * FuturamaApplication with its mainManager already set. It then resolves the launcher intent from
 * the manifest and builds whichever activity that intent names, expecting the splash screen with
 * its quote view.
 */
package com.mirivan.CCFuturama;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherBootsTheSplashThroughTheManifest() throws Exception {
        // With the choreographer paused, frame callbacks run only as the test's looper time
        // advances.
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FuturamaApplication);
        assertNotNull(FuturamaApplication.mainManager);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launch intent's component, so the test follows
        // whatever the manifest marks as launcher instead of naming the splash itself.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash instanceof SplashActivity);
        assertNotNull(splash.findViewById(R.id.quoteText));
    }
}
