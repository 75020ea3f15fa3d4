/*
 * Runs MainActivity against a local MockWebServer that serves the ad JSON at /ads and the image at
 * /ad.png, recording every path requested. Each test launches the activity, waits for a condition
 * on the saved image or on the requests, taps a row, and then checks whether an ad dialog appeared
 * and which store link it opens. The fields ads and imageCode can be changed between launches to
 * alter what the server returns.
 */
package tordaNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The place where the app is expected to save the ad image: the last segment of the image URL,
     * inside the private "Images" directory, matching the path showAd checks.
     */
    private final File image = new File(RuntimeEnvironment.getApplication().getDir("Images", 0), "ad.png");
    private String ads;
    /**
     * Changed to 404 to make the image download fail.
     */
    private int imageCode = 200;
    private byte[] png;

    @Before
    public void start() throws Exception {
        // Uses a real PNG from the app's resources, so a complete download can be detected by
        // comparing file length; the relative path needs the module directory as working
        // directory.
        png = Files.readAllBytes(Paths.get("src/main/res/drawable/flag_germany.png"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath());
                if (request.getPath().equals("/ads")) {
                    return new MockResponse().setBody(ads);
                }
                if (request.getPath().equals("/ad.png")) {
                    return new MockResponse().setResponseCode(imageCode).setBody(new Buffer().write(png));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 picks a free port, and the ad JSON is built afterwards because its image URL
        // contains that port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppTest.setServer("http://127.0.0.1:" + server.getPort());
        ads = "{\"active\":true,\"package\":\"com.example.ad\",\"image\":\"http://127.0.0.1:" + server.getPort()
                + "/ad.png\",\"mandatory\":false,\"waitTime\":1}";
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Launches the app, waits until it has loaded what it fetches, and taps a country. */
    private ListView launchAndTap(Callable<Boolean> loaded) throws Exception {
        // Cleared so a wait on requests.contains(...) sees only this launch's requests.
        requests.clear();
        ListView list = MainActivityTest.launchCountries();
        AppTest.await(loaded);
        // Gives the app's threads a little more time after the condition holds, before the tap
        // reads AdManager's state.
        Thread.sleep(300);
        // Row 1 is a country tap like any other; the ad logic does not depend on which row is
        // tapped.
        MainActivityTest.tap(list, 1);
        return list;
    }

    /**
     * Clicks the dialog's image view, waits until the dialog is dismissed, and returns the data of
     * the ACTION_VIEW intent that the click started.
     */
    private String storeLink(Dialog dialog) throws Exception {
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        AppTest.await(() -> !dialog.isShowing());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void adDialogShowsOnceAndOpensTheStorePage() throws Exception {
        // Waits until the whole image is on disk, which showAd needs before it shows the dialog.
        ListView list = launchAndTap(() -> image.length() == png.length);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        MainActivityTest.tap(list, 2);
        // A second tap in the same activity shows no new dialog, because adShown is already true.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // With no Play Store app installed, the link is the web page.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.ad", storeLink(dialog));

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        // A new launch creates a new AdManager, so the ad shows again; only /ads is awaited
        // because the image file is still on disk from the first launch.
        launchAndTap(() -> requests.contains("/ads"));
        assertEquals("market://details?id=com.example.ad", storeLink(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void noAdAfterWaitTimeOrBadReplies() throws Exception {
        // With SavedTime set to 2 the image still downloads fully, yet no dialog appears.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("SavedTime", 2).commit();
        launchAndTap(() -> image.length() == png.length);
        assertNull(ShadowDialog.getLatestDialog());
        // Deleting the image makes the later launches start without it; assertTrue also proves it
        // had been saved.
        assertTrue(image.delete());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("SavedTime").commit();

        // A failed image download must leave no file behind.
        imageCode = 404;
        launchAndTap(() -> requests.contains("/ad.png"));
        // A reply that is not JSON must not lead to any download.
        ads = "not the ad JSON";
        launchAndTap(() -> requests.contains("/ads"));
        assertNull(ShadowDialog.getLatestDialog());
        // Neither bad reply left an image file, so no dialog could be shown.
        assertFalse(image.exists());
    }
}
