/*
 * Provides helpers that other tests reuse to launch MainActivity, tap a row and read a row's check
 * mark. It also checks that the three rows show their names and flags, and that a tap saves the
 * row's position and moves the check mark to it.
 */
package tordaNix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.worldvpn.ksamproxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static ListView launchCountries() {
        // setup runs the activity through create, start and resume; idling the looper then runs
        // any work posted during launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.countries);
    }

    static void tap(ListView list, int position) {
        // Calls the activity's item click listener as a real tap would; idling runs the redraw and
        // anything else posted to the main thread.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean checked(ListView list, int position) {
        // Each row's text is a CheckedTextView with id item, whose check mark shows the saved
        // country.
        return ((CheckedTextView) list.getChildAt(position).findViewById(R.id.item)).isChecked();
    }

    @Test
    public void countryListShowsFlagsAndSavesTappedRow() {
        // Keeps requests from the launch and the tap on this machine instead of the default
        // address.
        AppTest.setServer("http://127.0.0.1:1");
        ListView list = launchCountries();

        String[] names = {"Germany", "Netherlands", "United States"};
        int[] flags = {R.drawable.flag_germany, R.drawable.flag_netherlands, R.drawable.flag_united_states};
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((CheckedTextView) list.getChildAt(i).findViewById(R.id.item)).getText().toString());
            ImageView icon = list.getChildAt(i).findViewById(R.id.icon);
            assertEquals(flags[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Before any tap, only the first row is checked.
            assertEquals(i == 0, checked(list, i));
        }

        tap(list, 2);
        // The default of -1 shows that 2 was actually written, not just defaulted.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(list.getContext()).getInt("Country", -1));
        assertEquals(true, checked(list, 2));
        assertEquals(false, checked(list, 0));
    }
}
