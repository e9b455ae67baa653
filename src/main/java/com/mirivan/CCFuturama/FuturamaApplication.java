package com.mirivan.CCFuturama;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

public class FuturamaApplication extends Application {

    /**
     * Every static field stays null until onCreate runs.
     */
    private static Context appContext;

    private static FuturamaApplication instance;

    public static SoundManager mainManager;

    public static SoundManager museumManager;

    private static DisplayMetrics displayMetrics;

    private static String densityName;

    /**
     * Converts from input number of dp pixels to equean screen pixels
     */
    public static int dpToPx(int dp) {
        // Metrics are read lazily on first use, which needs instance to be set already.
        if (displayMetrics == null) {
            displayMetrics = instance.getResources().getDisplayMetrics();
        }
        // Converts dp to pixels and truncates the result. At 240 dpi (scale 1.5), 10 dp gives 15
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Returns the appropriate resource density for the device
     * @return Density name
     */
    public static String getDensityName() {
        return densityName;
    }

    /**
     * Gets the application instance
     */
    public static FuturamaApplication getInstance() {
        return instance;
    }

    /**
     * Gets the application context
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * @return True if there is either a data or Wifi connection to the internet
     */
    public static boolean isNetworkAvailable() {
        final ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connection that is still being set up also counts as available.
        return ((cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Debug trace shared by the builder classes.
     */
    public static void logEvent(String message) {
        Log.d("FuturamaApplication", message);
    }

    /**
     * Initializes the context & manager
     */
    @Override
    public void onCreate() {
        super.onCreate();
        
        DisplayMetrics dm = new DisplayMetrics();
        
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE); 
        wm.getDefaultDisplay().getMetrics(dm); 

        int density = dm.densityDpi;
        
        // 240 dpi is the high-density bucket. Lower densities, including 120, map to mdpi, and
        // higher ones such as 320 map to xdpi.
        if (density < DisplayMetrics.DENSITY_HIGH) {
        	densityName = "mdpi";
        }
        else if (density == DisplayMetrics.DENSITY_HIGH) {
        	densityName = "hdpi";
        }
        else if (density > DisplayMetrics.DENSITY_HIGH) {
        	densityName = "xdpi";
        }

        // The context must be set before the SoundManagers are built, because both receive it.
        appContext = getApplicationContext();
        instance = this;
        mainManager = new SoundManager(appContext);
        mainManager.loadSounds();
        museumManager = new SoundManager(appContext);
        museumManager.loadMuseumSound();
        
        FlurryAgent.logEvent("AppLaunch");
    }
}
