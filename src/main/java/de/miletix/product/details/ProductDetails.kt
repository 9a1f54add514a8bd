/*
 * Process-wide singleton that must be set up once with init before any screen uses it. It holds
 * the theme and drawable resource ids that the activities read, a backend handler, and a lazily
 * built video cache proxy. init creates the instance, keeps the application context, builds the
 * BackendHandlerAccess, registers the JSON:API resource types with the Morpheus deserializer, and
 * initializes Fresco. getInstance and getBackendHandlerAccess throw IllegalStateException until
 * init has run.
 */
package de.miletix.product.details

import android.annotation.SuppressLint
import android.content.Context

import at.rags.morpheus.Deserializer

import com.danikula.videocache.HttpProxyCacheServer
import com.facebook.drawee.backends.pipeline.Fresco

import de.miletix.product.details.backend.BackendHandlerAccess
import de.miletix.product.details.backend.data.Category
import de.miletix.product.details.backend.data.Editorial
import de.miletix.product.details.backend.data.Merchant
import de.miletix.product.details.backend.data.Offer
import de.miletix.product.details.backend.data.Product
import de.miletix.product.details.backend.data.Testdata
import de.miletix.videoplayer.ChipVideoLog

class ProductDetails {

    /**
     * -1 stands for unset in this field and the resource id fields below. The gallery checks the
     * two indicator ids for -1 and falls back to its own drawables.
     */
    var theme: Int = -1

    var iconIndicatorResId: Int = -1
    var iconIndicatorActiveResId: Int = -1
    var buttonBackgroundResId: Int = -1
    var buttonTextColorResId: Int = -1
    var footerArrowIconResId: Int = -1

    private var proxy: HttpProxyCacheServer? = null

    companion object {

        private var instance: ProductDetails? = null

        @Synchronized
        fun init(context: Context) {
            // Later calls do nothing. @Synchronized makes concurrent first calls create only one
            // instance.
            if (instance == null) {
                instance = ProductDetails()
                // The application context is stored rather than the caller's context, so this
                // static field does not keep an activity alive.
                ProductDetails.context = context.applicationContext

                ProductDetails.backendHandlerAccess = BackendHandlerAccess(context.applicationContext)
                instance?.setupMorpheus()

                Fresco.initialize(ProductDetails.context)
            }
        }

        fun getInstance(): ProductDetails {
            return instance ?: throw IllegalStateException("Not initialized! Please call init() method first.")
        }

        private lateinit var backendHandlerAccess: BackendHandlerAccess

        @SuppressLint("StaticFieldLeak")
        private var context: Context? = null
    }

    fun getBackendHandlerAccess(): BackendHandlerAccess?{
        if (instance == null) {
            throw IllegalStateException("Not initialized! Please call init() method first.")
        }

        return ProductDetails.backendHandlerAccess
    }

    /**
     * Maps JSON:API type names to model classes, so that backend responses come back as typed
     * resources, such as the Offer list that OffersActivity casts.
     */
    private fun setupMorpheus() {
        Deserializer.registerResourceClass("product", Product::class.java)
        Deserializer.registerResourceClass("editorial", Editorial::class.java)
        Deserializer.registerResourceClass("offer", Offer::class.java)
        Deserializer.registerResourceClass("merchant", Merchant::class.java)
        Deserializer.registerResourceClass("testdata", Testdata::class.java)
        Deserializer.registerResourceClass("category", Category::class.java)
    }

    private fun initVideoPlayer() {
        ChipVideoLog.setLogLevel(false)
    }

    /**
     * Builds one proxy on first use with a cache limit of 128 MiB (128 * 1024 * 1024 = 134,217,728
     * bytes). Later calls return that same proxy and ignore the context they are given.
     */
    fun getProxy(context: Context): HttpProxyCacheServer {
        return if (proxy == null) {
            proxy = HttpProxyCacheServer.Builder(context)
                    .maxCacheSize(128L * 1024 * 1024)
                    .build()

            proxy!!
        } else {
            proxy!!
        }
    }

}

/**
 * ProductDetails.instance and instance.backendHandlerAccess as properties, both failing fast
 * before init().
 */
val ProductDetails.Companion.instance: ProductDetails get() = getInstance()
val ProductDetails.backendHandlerAccess: BackendHandlerAccess get() = getBackendHandlerAccess()!!
