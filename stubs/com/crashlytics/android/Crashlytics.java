// Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics); plain stand-in written from
// the app's callers: nothing is reported, logged exceptions are kept for tests.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Crashlytics extends Kit {
    private static final List<Throwable> loggedExceptions = new CopyOnWriteArrayList<>();

    private final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) { this.core = core; }

    public CrashlyticsCore getCore() { return core; }

    public static void logException(Throwable throwable) { loggedExceptions.add(throwable); }

    /** For tests: every logException argument, oldest first (a test may clear it). */
    public static List<Throwable> getLoggedExceptions() { return loggedExceptions; }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
