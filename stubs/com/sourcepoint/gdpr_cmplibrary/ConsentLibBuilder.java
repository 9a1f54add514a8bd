// Stand-in for Sourcepoint's consent library builder (com.sourcepoint.gdpr_cmplibrary.ConsentLibBuilder);
// plain stand-in written from the app's callers: it keeps what was set, build() makes the library.
package com.sourcepoint.gdpr_cmplibrary;

import android.content.Context;

/**
 * Keeps the constructor arguments and every callback set through the chained setters, and build()
 * hands the builder to GDPRConsentLib, which in this stub reads only onConsentReady and onError,
 * so the other callbacks and the message timeout have no effect.
 */
public class ConsentLibBuilder {
    final int accountId;
    final String property;
    final int propertyId;
    final String pmId;
    final Context context;
    long messageTimeOut;
    GDPRConsentLib.OnConsentReadyCallback onConsentReady;
    GDPRConsentLib.OnConsentUICallback onConsentUIReady;
    GDPRConsentLib.OnConsentUICallback onConsentUIFinished;
    GDPRConsentLib.Callback onPMReady;
    GDPRConsentLib.Callback onMessageReady;
    GDPRConsentLib.Callback onPMFinished;
    GDPRConsentLib.Callback onMessageFinished;
    GDPRConsentLib.OnActionCallback onAction;
    GDPRConsentLib.OnErrorCallback onError;

    ConsentLibBuilder(int accountId, String property, int propertyId, String pmId, Context context) {
        this.accountId = accountId;
        this.property = property;
        this.propertyId = propertyId;
        this.pmId = pmId;
        this.context = context;
    }

    public ConsentLibBuilder setMessageTimeOut(long millis) { messageTimeOut = millis; return this; }

    public ConsentLibBuilder setOnConsentReady(GDPRConsentLib.OnConsentReadyCallback c) { onConsentReady = c; return this; }

    public ConsentLibBuilder setOnConsentUIReady(GDPRConsentLib.OnConsentUICallback c) { onConsentUIReady = c; return this; }

    public ConsentLibBuilder setOnConsentUIFinished(GDPRConsentLib.OnConsentUICallback c) { onConsentUIFinished = c; return this; }

    public ConsentLibBuilder setOnPMReady(GDPRConsentLib.Callback c) { onPMReady = c; return this; }

    public ConsentLibBuilder setOnMessageReady(GDPRConsentLib.Callback c) { onMessageReady = c; return this; }

    public ConsentLibBuilder setOnPMFinished(GDPRConsentLib.Callback c) { onPMFinished = c; return this; }

    public ConsentLibBuilder setOnMessageFinished(GDPRConsentLib.Callback c) { onMessageFinished = c; return this; }

    public ConsentLibBuilder setOnAction(GDPRConsentLib.OnActionCallback c) { onAction = c; return this; }

    public ConsentLibBuilder setOnError(GDPRConsentLib.OnErrorCallback c) { onError = c; return this; }

    public GDPRConsentLib build() { return new GDPRConsentLib(this); }
}
