// Stand-in for the analytics SDK's FlurryAgent (an outside analytics service, not rebuilt here):
// only the members the app calls; events are written to the log and go nowhere else.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    /**
     * Ignores context and apiKey, unlike the real SDK, which starts a session keyed by apiKey.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.d("FlurryAgent", "session start");
    }

    public static void onEndSession(Context context) {
        Log.d("FlurryAgent", "session end");
    }

    public static void logEvent(String event) {
        Log.d("FlurryAgent", "event " + event);
    }
}
