// Stand-in for INFOnline's session kinds (de.infonline.lib.IOLSessionType); plain stand-in written
// from the app's callers.
package de.infonline.lib;

public enum IOLSessionType {
    SZM, OEWA
}
