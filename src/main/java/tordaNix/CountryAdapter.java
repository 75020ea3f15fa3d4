/*
 * Binds each country name and flag resource from two parallel arrays, taken at the same index,
 * into a reused row view. It checks the row whose position equals the stored "Country" preference.
 */
package tordaNix;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.worldvpn.ksamproxy.R;

public final class CountryAdapter extends ArrayAdapter<String> {
    private final Activity activity;

    private final String[] countries;
    private final Integer[] flagIds;

    static final class ViewHolder {
        CheckedTextView label;
        ImageView icon;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        // New rows are inflated once and their child views are cached in a ViewHolder tag, so
        // recycled rows skip the findViewById lookups.
        if (rowView == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.country_list, null, true);
            viewHolder = new ViewHolder();
            viewHolder.label = rowView.findViewById(R.id.item);
            viewHolder.icon = rowView.findViewById(R.id.icon);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // The preference is read on every bind; when none is saved, the default 0 checks the first
        // row.
        if (position == PreferenceManager.getDefaultSharedPreferences(tordanixVPNApp.getAppContext()).getInt("Country", 0)) {
            viewHolder.label.setChecked(true);
        } else {
            viewHolder.label.setChecked(false);
        }
        viewHolder.label.setText(this.countries[position]);
        // flagIds must be at least as long as countries, since the row count comes from the
        // countries array passed to the superclass.
        viewHolder.icon.setImageResource(this.flagIds[position]);
        return rowView;
    }

    CountryAdapter(Activity activity, String[] countries, Integer[] flagIds) {
        super(activity, R.layout.country_list, countries);
        this.activity = activity;
        this.countries = countries;
        this.flagIds = flagIds;
    }
}
