/*
 * Builds request URLs for product, offer, rates-button and image endpoints from the RestApi
 * constants and passes them to one BackendHandler together with an Authorization. Results arrive
 * asynchronously through the caller's BackendResponseDelegate. Apart from that handler, the class
 * keeps no state of its own. Product and offer requests go through the JSON:API path and deliver a
 * ResourceExt. The rates button is parsed into an Array<RatesButton>.
 */
package de.miletix.product.details.backend

import android.content.Context
import android.util.Log
import android.widget.ImageView

import de.miletix.networking.Authorization
import de.miletix.networking.BackendHandler
import de.miletix.networking.BackendResponseDelegate
import de.miletix.networking.BackendResponseError
import de.miletix.networking.jsonapi.ResourceExt
import de.miletix.product.details.backend.data.RatesButton

@Suppress("RedundantVisibilityModifier", "ControlFlowWithEmptyBody")
class BackendHandlerAccess(context: Context) {

    private var backendHandler = BackendHandler(context)

    /**
     * A new Authorization with the same user and password strings is built on every read, so each
     * request below gets its own instance.
     */
    private val authorization: Authorization
        get() = Authorization("YOUR_API_USER", "YOUR_API_PASSWORD")

    /**
     * Reading this property sends a request to the topics endpoint and only logs the result or
     * error message. Its value is Unit, so nothing reaches the caller.
     */
    val topicsData: Unit
        get() {
            backendHandler.sendBackendRequest("https://appsbackend.example/topics", Any::class.java, authorization, object : BackendResponseDelegate<Any> {
                override fun onResponseSuccess(to: Any) {
                    Log.i(TAG, "onResponseSuccess: $to")
                }

                override fun onResponseError(responseError: BackendResponseError) {
                    Log.i(TAG, "onResponseError: " + responseError.message)
                }
            })

        }

    fun getProductById(id: String?, backendResponseDelegate: BackendResponseDelegate<in ResourceExt<*>>) {
        // A null id is reported through the delegate's error callback instead of sending a
        // request, so the caller still hears back on the same delegate.
        if (id == null) {
            backendResponseDelegate.onResponseError(BackendResponseError("Invalid product id."))
            return
        }
        // Example: id "123" gives base + "/product/123?include=editorial,testdata,category". This
        // asks for the editorial, testdata and category relations that Product maps with
        // @Relationship.
        val url = RestApi.BC_API_BASE_URL + RestApi.BC_URI_PRODUCTS + "/" + id + "?include=editorial,testdata,category"
        backendHandler.sendJSONApiBackendRequest(url, authorization, backendResponseDelegate)
    }

    fun searchProductByEAN(ean: String, backendResponseDelegate: BackendResponseDelegate<in ResourceExt<*>>) {
        // The EAN is inserted into the query as given, without URL encoding.
        val filter = "?filter[gtins.eq]=$ean"
        val url = RestApi.BC_API_BASE_URL + RestApi.BC_URI_PRODUCTS + filter
        backendHandler.sendJSONApiBackendRequest(url, authorization, backendResponseDelegate)
    }

    fun getOffersByProductId(
        id: String, limit: Int, offset: Int,
        backendResponseDelegate: BackendResponseDelegate<in ResourceExt<*>>
    ) {
        val filter = "filter[product.id.in]=$id"
        // Example: limit 10 and offset 0 end the URL with
        // "sort=price&page[limit]=10&page[offset]=0". A negative limit or offset leaves that
        // parameter's text empty.
        val limitParam = if (limit >= 0) "page[limit]=$limit" else ""
        val offsetParam = if (offset >= 0) "page[offset]=$offset" else ""
        val url = RestApi.BC_API_BASE_URL + RestApi.BC_URI_OFFER_GROUPED + "?$filter&include=merchant&sort=price&$limitParam&$offsetParam"
        backendHandler.sendJSONApiBackendRequest(url, authorization, backendResponseDelegate)
    }

    fun getRatesButtonData(backendResponseDelegate: BackendResponseDelegate<in Array<RatesButton>>) {
        backendHandler.sendBackendRequest(RestApi.BC_CMS_RATES_BUTTON_URL, Array<RatesButton>::class.java, authorization, backendResponseDelegate)
    }

    fun requestImage(imageUrl: String?, imageView: ImageView, videoThumbnail: Boolean = false) {
        Log.d(TAG, "imageUrl: $imageUrl")
        if (imageUrl != null) {
            // For a video thumbnail the raw imageUrl is used as is and the product image base is
            // not prepended.
            val url = RestApi.BC_BASE_IMG_URL + imageUrl
            backendHandler.requestImage(if (videoThumbnail) imageUrl else url, imageView)
        } else {
            // A null imageUrl is still handed to the handler together with the view.
            backendHandler.requestImage(imageUrl, imageView)
        }
    }

    fun requestMerchantImage(merchantId: String?, imageView: ImageView) {
        if (merchantId != null) {
            // Example: merchant id "42" yields the merchant image base followed by "42/hd". A null
            // id requests nothing and leaves the view untouched.
            val url = RestApi.BC_BASE_IMG_MERCHANT_URL + merchantId + "/hd"
            if (url != null) {
                Log.d(TAG, "requestMerchantImage: $url")
                backendHandler.requestImage(url, imageView)
            }
        }
    }

    companion object {
        private val TAG: String = BackendHandlerAccess::class.java.simpleName
    }
}
