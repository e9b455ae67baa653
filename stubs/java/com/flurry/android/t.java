// Stand-in for the analytics SDK's obfuscated event logger (the same event log as
// FlurryAgent.logEvent); it only hands the event name on to the FlurryAgent stand-in.
package com.flurry.android;

public final class t {
    public static void a(String event) {
        FlurryAgent.logEvent(event);
    }
}
