// Stand-in for Amazon TAM's error (com.amazon.device.ads.AdError); plain stand-in written from the
// app's callers.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    public AdError(String message) { this.message = message; }

    public String getMessage() { return message; }
}
