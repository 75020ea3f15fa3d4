// Stand-in for Fabric (not served): it keeps the kits that the app hands it, and the kits that they bundle.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static final List<Object> kits = new ArrayList<>();

    /**
     * Each call replaces the kits here; the library's Fabric keeps the kits from its first
     * initialization.
     */
    public static synchronized void with(Context context, Crashlytics... given) {
        kits.clear();
        for (Crashlytics kit : given) {
            kits.add(kit);
            kits.addAll(kit.kits);
        }
    }

    public static synchronized <T> T getKit(Class<T> type) {
        for (Object kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
