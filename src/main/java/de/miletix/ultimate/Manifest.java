package de.miletix.ultimate;

/** Wrapper class exposing the Manifest's declared permissions to your code. */
@java.lang.SuppressWarnings("all") public final class Manifest {
  public static final class permission {
    /**
     * Value must match the permission name declared in the manifest.
     */
    public static final java.lang.String C2D_MESSAGE = "de.miletix.ultimate.permission.C2D_MESSAGE";
  }
}
