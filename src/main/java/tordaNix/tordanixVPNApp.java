/*
 * Keeps the application context in a static field for code that has no Context of its own, applies
 * PRNGFixes, and starts Fabric with Crashlytics' Answers, Beta and core kits. It also registers a
 * tracker that counts started activities. The tracker turns isForeground and isVisible on when the
 * first activity starts and off when the last one stops, and always sets both flags together.
 */
package tordaNix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import de.blinkt.openvpn.core.PRNGFixes;
import io.fabric.sdk.android.Fabric;

public class tordanixVPNApp extends Application {

    /**
     * Null until onCreate runs; CountryAdapter and SharingActivity read it when binding rows and
     * when saving the share flag.
     */
    public static Context appContext;
    private static boolean isForeground;
    private static boolean isVisible;

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isForeground() {
        return isForeground;
    }

    public static boolean isVisible() {
        return isVisible;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        PRNGFixes.apply();
        // Set up Crashlytics with its Answers, Beta and core kits
        Crashlytics.Builder kit = new Crashlytics.Builder();
        CrashlyticsCore.Builder coreBuilder = new CrashlyticsCore.Builder();
        coreBuilder.disabled = false;
        CrashlyticsCore core = coreBuilder.build();
        if (kit.core != null) {
            throw new IllegalStateException("CrashlyticsCore Kit already set.");
        }
        // The builder is new, so the check above never throws, and the core built with disabled
        // set to false becomes the kit's core.
        kit.core = core;
        if (kit.coreBuilder != null) {
            if (kit.core != null) {
                throw new IllegalStateException("Must not use Deprecated methods delay(), disabled(), listener(), pinningInfoProvider() with core()");
            }
            kit.core = kit.coreBuilder.build();
        }
        // Missing kits are filled with defaults, so the Crashlytics constructor always receives
        // three non-null kits.
        if (kit.answers == null) {
            kit.answers = new Answers();
        }
        if (kit.beta == null) {
            kit.beta = new Beta();
        }
        if (kit.core == null) {
            kit.core = new CrashlyticsCore();
        }
        Fabric.with(this, new Crashlytics(kit.answers, kit.beta, kit.core));
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /**
     * Number of activities between onStart and onStop; zero means none is visible.
     */
    private int activityCount = 0;

    final class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public final void onActivityStarted(Activity activity) {
            // When the user moves from one activity to another, the new one starts before the old
            // one stops, so the count goes 1, 2, 1 and the flags stay on.
            if (activityCount == 0) {
                isForeground = true;
                isVisible = true;
                Log.i("tordanixVPNApp", "app went to foreground");
            }
            activityCount++;
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            activityCount--;
            if (activityCount == 0) {
                isForeground = false;
                isVisible = false;
                Log.i("tordanixVPNApp", "app went to background");
            }
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
        }
    }
}
