// Stand-in for the Answers share event (not served): a set of attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareEvent {
    public final Attributes d = new Attributes();

    public static class Attributes {
        final Map<String, String> attributes = new LinkedHashMap<>();

        public void a(String key, String value) {
            attributes.put(key, value);
        }
    }
}
