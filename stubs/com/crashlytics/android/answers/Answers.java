// Stand-in for the Answers event kit (not served): events are written to logcat under the tag "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Answers {
    static final String TAG = "Answers";

    /** True when events are not to be logged. */
    public boolean a;
    public final Events b = new Events();

    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public static void a(String method) {
        Log.w(TAG, method + " skipped: Answers is disabled");
    }

    public static class Events {
        public void a(ShareEvent event) {
            Log.i(TAG, "Share " + event.d.attributes);
        }
    }
}
