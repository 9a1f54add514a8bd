// Stand-in for Fabric's kit base class (io.fabric.sdk.android.Kit); plain stand-in written from the
// app's callers (Crashlytics is passed to Fabric.with as a kit).
package io.fabric.sdk.android;

public abstract class Kit {
}
