/*
 * Shows the country list with a flag on each row. Tapping a row saves its position under the
 * "Country" preference, redraws the rows, fetches that country's server list on a background
 * thread and may show an ad dialog. The reply text goes to Utils.updateIpInfo, which ranks the
 * servers on further threads under the country name as key. The ad appears only if AdManager is
 * active, this activity has not shown it yet, and an image file named after the last segment of
 * adManager.imageUrl already exists in AdManager's private directory.
 */
package tordaNix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;

import com.worldvpn.ksamproxy.R;

public class MainActivity extends AppCompatActivity {
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adManager = new AdManager(this);

        final String[] countries = getResources().getStringArray(R.array.countries);
        // Kept in the same order as the countries array; MainActivityTest expects Germany,
        // Netherlands and United States with these flags in that order.
        Integer[] flagIds = {R.drawable.flag_germany, R.drawable.flag_netherlands, R.drawable.flag_united_states};
        final ListView countryList = findViewById(R.id.countries);
        countryList.setAdapter(new CountryAdapter(this, countries, flagIds));
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putInt("Country", position).apply();
                // Redrawing lets the check mark move to the tapped row, which MainActivityTest
                // asserts after a tap.
                countryList.invalidateViews();
                // The country name, not the position, becomes the key of Utils.ipInfoLists.
                fetchServers(countries[position]);
                showAd();
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SharingActivity.class));
            }
        });
    }

    private void fetchServers(final String country) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread, where Android forbids network calls. Uri.encode
                    // turns "United States" into "United%20States", giving
                    // "<server>/servers/United%20States".
                    Utils.updateIpInfo(country, Utils.getUrlContent(Utils.getServer() + "/servers/" + Uri.encode(country)));
                } catch (IOException e) {
                    // On failure nothing is stored, so ipInfoLists keeps no entry, or its old
                    // entry, for this country.
                    Log.e("MainActivity", "Server list of " + country + " not fetched", e);
                }
            }
        }).start();
    }

    private void showAd() {
        // adShown is never reset here and adManager is made in onCreate, so the ad shows at most
        // once per activity instance; AdManagerTest relies on a second tap bringing no new dialog.
        if (!adManager.active || adManager.adShown) {
            return;
        }
        String path = adManager.imageUrl;
        // The substring keeps the leading slash: ".../ad.png" gives "/ad.png", which File resolves
        // as the child "ad.png" of the directory.
        File image = new File(getDir(adManager.imageDirName, MODE_PRIVATE), path.substring(path.lastIndexOf("/")));
        if (!image.exists()) {
            // adShown stays false here, so a later tap can still show the ad once the image has
            // been saved.
            return;
        }
        Dialog dialog = new Dialog(this);
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(Drawable.createFromPath(image.getPath()));
        imageView.setOnClickListener(new OpenStoreClickListener(adManager, dialog));
        dialog.setContentView(imageView);
        // A mandatory ad cannot be dismissed with Back or an outside touch; only tapping the
        // image, which opens the store, closes it.
        dialog.setCancelable(!adManager.mandatory);
        dialog.show();
        // Set only after the dialog is shown, so an early return above leaves the ad available for
        // the next tap.
        adManager.adShown = true;
    }
}
