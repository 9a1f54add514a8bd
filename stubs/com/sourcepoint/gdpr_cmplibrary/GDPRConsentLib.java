// Stand-in for Sourcepoint's GDPR consent library (com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib);
// plain stand-in written from the app's callers. No consent screen: run() and showPm() only report
// the stored consent through onConsentReady, posted on the main looper. The stored consent has no
// grants unless a test sets one with setStoredConsent; a test can make them report an error instead
// (setStoredError).
package com.sourcepoint.gdpr_cmplibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class GDPRConsentLib {
    private static volatile GDPRUserConsent storedConsent = new GDPRUserConsent();
    private static volatile ConsentLibException storedError;

    private final ConsentLibBuilder builder;

    GDPRConsentLib(ConsentLibBuilder builder) { this.builder = builder; }

    public static ConsentLibBuilder newBuilder(int accountId, String property, int propertyId,
                                               String pmId, Context context) {
        return new ConsentLibBuilder(accountId, property, propertyId, pmId, context);
    }

    /** The consent known now (no grants unless a test stored one). */
    public GDPRUserConsent getUserConsent() { return storedConsent; }

    public void run() { reportConsent(); }

    public void showPm() { reportConsent(); }

    /** Forgets the stored consent: back to one with no grants. */
    public void clearAllData() { storedConsent = new GDPRUserConsent(); }

    private void reportConsent() {
        final ConsentLibException error = storedError;
        final OnErrorCallback onError = builder.onError;
        if (error != null) {
            if (onError != null) new Handler(Looper.getMainLooper()).post(() -> onError.run(error));
            return;
        }
        final GDPRUserConsent consent = storedConsent;
        final OnConsentReadyCallback callback = builder.onConsentReady;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.onConsentReady(consent));
    }

    /** For tests: the consent that run(), showPm() and getUserConsent() give from now on. */
    public static void setStoredConsent(GDPRUserConsent consent) {
        storedConsent = consent == null ? new GDPRUserConsent() : consent;
    }

    public static GDPRUserConsent getStoredConsent() { return storedConsent; }

    /** For tests: run() and showPm() report this error through onError (null: the consent again). */
    public static void setStoredError(ConsentLibException error) { storedError = error; }

    public interface OnConsentReadyCallback {
        void onConsentReady(GDPRUserConsent consent);
    }

    /** For onConsentUIReady and onConsentUIFinished (never called: no consent screen). */
    public interface OnConsentUICallback {
        void run(View consentView);
    }

    /** For onPMReady, onMessageReady, onPMFinished and onMessageFinished (never called). */
    public interface Callback {
        void run();
    }

    public interface OnActionCallback {
        void run(ActionType actionType);
    }

    public interface OnErrorCallback {
        void run(ConsentLibException error);
    }
}
