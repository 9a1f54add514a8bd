// Stand-in for Crashlytics' core settings (com.crashlytics.android.core.CrashlyticsCore); plain
// stand-in written from the app's callers: it only holds the disabled flag.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    private final boolean disabled;

    CrashlyticsCore(boolean disabled) { this.disabled = disabled; }

    public boolean isDisabled() { return disabled; }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() { return new CrashlyticsCore(disabled); }
    }
}
