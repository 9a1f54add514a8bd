package de.miletix.news.tracking

import android.content.Context
import com.adobe.mobile.Analytics
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent
import de.infonline.lib.IOLSession
import de.miletix.news.TestChipApplication
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Method
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList

/** The app started with a stored consent that grants every vendor (RefusedApp: refuses each). */
open class GrantedApp : TestChipApplication() {
    protected open val granted = true

    override fun onCreate() {
        IOLSession.reset()
        GDPRConsentLib.setStoredConsent(consent(granted))
        super.onCreate()
    }

    override fun afterTest(method: Method?) {
        super.afterTest(method)
        GDPRConsentLib.setStoredConsent(null)
    }
}

class RefusedApp : GrantedApp() {
    override val granted = false
}

/** Shaped as Sourcepoint reports it: every vendor listed with its grant and purpose grants. */
fun consent(granted: Boolean) = GDPRUserConsent().apply {
    Vendor.values().forEach {
        vendorGrants[it.vendorId] = GDPRUserConsent.VendorGrant(granted, mapOf(Vendor.PERSONALIZED_AD_NON_IAB.vendorId to granted))
    }
    if (granted) acceptedCategories.add(Vendor.PERSONALIZED_AD.vendorId)
}

const val AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d"

fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

/** Play services' advertising id client, which has no Play services under Robolectric: it gives AD_ID. */
@Implements(AdvertisingIdClient::class)
class ShadowAdvertisingIdClient {
    companion object {
        @JvmStatic
        @Implementation
        fun getAdvertisingIdInfo(context: Context) = AdvertisingIdClient.Info(AD_ID, false)
    }
}

/** Adobe's Analytics: keeps the states and actions instead of queueing hits for Adobe's servers. */
@Implements(Analytics::class)
class ShadowAnalytics {
    companion object {
        val calls = CopyOnWriteArrayList<Pair<String, Map<String, Any?>>>()

        @JvmStatic
        @Implementation
        fun trackState(state: String, data: Map<String, Any?>?) {
            calls.add("state $state" to data.orEmpty())
        }

        @JvmStatic
        @Implementation
        fun trackAction(action: String, data: Map<String, Any?>?) {
            calls.add("action $action" to data.orEmpty())
        }
    }
}
