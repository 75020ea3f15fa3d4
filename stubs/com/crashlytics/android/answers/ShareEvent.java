// Stand-in for the Answers share event (not served): a set of attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareEvent {
    public final Map<String, String> attributes = new LinkedHashMap<>();
}
