// Stand-in for Fabric's entry point (io.fabric.sdk.android.Fabric); plain stand-in written from the
// app's callers: with() only records the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();
    private static final List<Kit> kits = new CopyOnWriteArrayList<>();

    private Fabric() {}

    public static Fabric with(Context context, Kit... newKits) {
        kits.addAll(Arrays.asList(newKits));
        return INSTANCE;
    }

    /** For tests: every kit passed to with(), oldest first (a test may clear it). */
    public static List<Kit> getKits() { return kits; }
}
