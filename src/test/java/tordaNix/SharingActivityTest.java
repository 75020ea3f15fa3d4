/*
 * Checks that MainActivity's share button opens SharingActivity, which sends a Play Store link in
 * an ACTION_SEND request for result, and what SharingActivity does with each kind of answer. The
 * share helper launches the activity, checks the request and feeds back a result code and intent.
 * A result with a post id shows an alert, stores SharedOnFacebook and logs an Answers share; a
 * cancelled or id-less result just finishes with nothing saved.
 */
package tordaNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.worldvpn.ksamproxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SharingActivityTest {
    /**
     * The same default preferences in which the app stores SharedOnFacebook.
     */
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Launches SharingActivity and answers its share request. */
    private SharingActivity share(int resultCode, Intent result) {
        SharingActivity activity = Robolectric.buildActivity(SharingActivity.class).setup().get();
        // The share request is the next activity the activity started for a result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, request.intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.worldvpn.ksamproxy",
                request.intent.getStringExtra(Intent.EXTRA_TEXT));
        // Hands the result to the activity's onActivityResult, as if the share screen had
        // returned.
        shadowOf(activity).receiveResult(request.intent, resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void shareButtonStartsSharingThatIsSavedAndLogged() {
        // Keeps requests made during launch on this machine.
        AppTest.setServer("http://127.0.0.1:1");
        MainActivityTest.launchCountries().getRootView().findViewById(R.id.share).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), started.getComponent().getClassName());

        // The "postId" extra supplies the id that the alert message quotes.
        SharingActivity activity = share(Activity.RESULT_OK, new Intent().putExtra("postId", "42"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Successfully Posted with id: 42", shadowOf(alert).getMessage().toString());
        assertTrue(settings.getBoolean("SharedOnFacebook", false));
        // The first entry under the "Answers" tag is the share event, and its attributes name
        // Facebook.
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.contains("Facebook"));
        // The alert's positive button finishes the activity.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledOrIdlessShareSavesNothing() {
        // A cancelled share finishes without any alert.
        assertTrue(share(Activity.RESULT_CANCELED, null).isFinishing());
        // RESULT_OK without a "postId" extra is also finished quietly: no alert and no saved flag.
        assertTrue(share(Activity.RESULT_OK, new Intent()).isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(settings.contains("SharedOnFacebook"));
    }
}
