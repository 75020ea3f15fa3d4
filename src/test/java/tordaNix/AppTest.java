/*
 * Provides two helpers that the other tests share, setServer and await, and checks that the
 * application object starts its kits and tracks whether any of its activities are started.
 */
package tordaNix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.crashlytics.android.answers.Answers;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Points the app's "Server" setting at a server on this machine. */
    static void setServer(String url) {
        // commit, not apply, writes the value synchronously, so an activity launched right after
        // reads the new address.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("Server", url).commit();
    }

    /** Waits up to ten seconds for work on the app's own threads, running the main looper meanwhile. */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms, about ten seconds. Each round idles the main looper so that
        // work the app's threads post to it actually runs.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a condition that becomes true on the last round
        // still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    @Test
    public void appStartsAndTracksActivities() {
        assertNotNull(tordanixVPNApp.getAppContext());
        // Non-null only if the app handed its kits to Fabric at start.
        assertNotNull(Answers.getInstance());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(tordanixVPNApp.isForeground());
        assertTrue(tordanixVPNApp.isVisible());
        // Moving on to a second activity keeps the app visible
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).create().start();
        // With a second activity started, stopping the first keeps the app visible.
        controller.stop();
        assertTrue(tordanixVPNApp.isVisible());
        next.stop();
        // After the last activity stops, the app is neither in the foreground nor visible.
        assertFalse(tordanixVPNApp.isForeground());
        assertFalse(tordanixVPNApp.isVisible());
    }
}
