// Stand-in for the Crashlytics core kit (not served): crash reports are not sent anywhere.
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public static class Builder {
        public boolean disabled;

        /**
         * build ignores disabled here, whereas the library's builder yields a core that sends no
         * reports when disabled.
         */
        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
