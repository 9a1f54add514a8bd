// Stand-in for INFOnline's privacy settings (de.infonline.lib.IOLSessionPrivacySetting); plain
// stand-in written from the app's callers.
package de.infonline.lib;

public enum IOLSessionPrivacySetting {
    ACK, LIN, PIO
}
