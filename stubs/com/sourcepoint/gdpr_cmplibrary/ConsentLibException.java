// Stand-in for Sourcepoint's error (com.sourcepoint.gdpr_cmplibrary.ConsentLibException); plain
// stand-in written from the app's callers. The stand-in library reports one only when a test stores it
// (GDPRConsentLib.setStoredError).
package com.sourcepoint.gdpr_cmplibrary;

public class ConsentLibException extends RuntimeException {
    public final String consentLibErrorMessage;

    public ConsentLibException(String message) {
        super(message);
        consentLibErrorMessage = message;
    }
}
