// Stand-in for the Crashlytics crash-report kit (not served): it bundles the Answers, Beta and core kits for Fabric.
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import java.util.Arrays;
import java.util.List;

public class Crashlytics {
    public final List<Object> kits;

    public Crashlytics(Answers answers, Beta beta, CrashlyticsCore core) {
        kits = Arrays.<Object>asList(answers, beta, core);
    }

    public static class Builder {
        public Answers answers;
        public Beta beta;
        public CrashlyticsCore core;
        public CrashlyticsCore.Builder coreBuilder;
    }
}
