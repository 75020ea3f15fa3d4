// Stand-in for the Crashlytics Beta kit (not served): it has nothing to do here.
package com.crashlytics.android.beta;

public class Beta {
}
