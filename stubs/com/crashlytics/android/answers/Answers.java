// Stand-in for the Answers event kit (not served): events are written to logcat under the tag "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Answers {
    static final String TAG = "Answers";

    /** True when events are not to be logged. */
    public boolean disabled;
    public final Events events = new Events();

    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public static void logSkipped(String method) {
        Log.w(TAG, method + " skipped: Answers is disabled");
    }

    public static class Events {
        public void log(ShareEvent event) {
            Log.i(TAG, "Share " + event.attributes);
        }
    }
}
