/*
 * Sends HTTP requests and loads images through one Volley request queue built from the application
 * context. The request methods build a GsonRequest or JSONApiRequest with optional Basic
 * authorization headers from getHeaders. They wrap the caller's delegate in a
 * BackendResponseListener, which serves as both success and error listener. Each request then goes
 * to addToRequestQueue, which sets the retry policy before enqueuing. Images go through an
 * ImageLoader that shares the same queue, so every handler instance has its own queue and its own
 * image cache.
 */
package de.miletix.networking

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import android.util.LruCache
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.Volley
import de.miletix.networking.jsonapi.JSONApiRequest
import de.miletix.networking.jsonapi.ResourceExt
import java.util.HashMap

open class BackendHandler(context: Context) {
  
    /**
     * The application context is kept so that the queue and the loader do not hold a shorter-lived
     * context such as an Activity.
     */
    private val mContext: Context = context.applicationContext
    private var mRequestQueue: RequestQueue
    
    private val mImageLoader: ImageLoader
    
    companion object {
        private val TAG = BackendHandler::class.java.simpleName
    }
    
    init {
        mRequestQueue = Volley.newRequestQueue(mContext)
        mImageLoader = ImageLoader(this.mRequestQueue,
                object : ImageLoader.ImageCache {
                    // LruCache counts entries by default, so at most 30 bitmaps stay in memory per
                    // handler, and the least recently used one is evicted first.
                    private val cache = LruCache<String, Bitmap>(30)
                    
                    override fun getBitmap(url: String): Bitmap? {
                        return cache.get(url)
                    }
                    
                    override fun putBitmap(url: String, bitmap: Bitmap) {
                        cache.put(url, bitmap)
                    }
                })
    }
    
    /**
     * A null or empty URL shows the error drawable at once and sends no request; otherwise
     * Volley's stock listener shows loadResId while loading and errorResId on failure.
     */
    fun requestImage(imageUrl: String?, imageView: ImageView, loadResId: Int = R.drawable.icon_image_loading, errorResId: Int = R.drawable.icon_image_loading_error) {
        Log.d(TAG, "requestImage: imageUrl: " + imageUrl)
        if (imageUrl.isNullOrEmpty()) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, errorResId))
            return
        }
        mImageLoader.get(imageUrl, ImageLoader.getImageListener(imageView, loadResId, errorResId))
    }

    fun requestImage(imageUrl: String, imageView: ImageView, listener: BackendImageResponseListener) {
        mImageLoader.get(imageUrl, object : ImageLoader.ImageListener {
            override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
                // Volley can call onResponse with a null bitmap before the download finishes, so
                // success is reported only once a bitmap arrives; no placeholder is shown in the
                // meantime.
                if (response.bitmap != null) {
                    imageView.setImageBitmap(response.bitmap)
                    listener.imageLoadingSuccess()
                }
            }

            override fun onErrorResponse(error: VolleyError) = listener.imageLoadingError()
        })
    }

    interface BackendImageResponseListener {
        fun imageLoadingSuccess()
        fun imageLoadingError()
    }
    
    /**
     * The delegate may accept any supertype of T, since the listener only forwards the response
     * value to it.
     */
    fun <T> sendBackendRequest(url: String, clazz: Class<T>, authorization: Authorization?, backendResponseDelegate: BackendResponseDelegate<in T>) {
        
        val backendResponseListener = BackendResponseListener<T>(backendResponseDelegate)
        
        val request = GsonRequest(url, clazz, getHeaders(authorization), backendResponseListener, backendResponseListener)
        
        addToRequestQueue(request)
    }
    
    fun sendJSONApiBackendRequest(url: String, authorization: Authorization?, backendResponseDelegate: BackendResponseDelegate<in ResourceExt<*>>) {
        
        val backendResponseListener = BackendResponseListener<ResourceExt<*>>(backendResponseDelegate)
        
        // This request is always a GET, and its response reaches the delegate typed as
        // ResourceExt<*>.
        val request = JSONApiRequest(Request.Method.GET, url, getHeaders(authorization), backendResponseListener, backendResponseListener)
        
        addToRequestQueue(request)
    }

    /**
     * The cast is not checked at runtime because of type erasure, so the caller must choose a T
     * that matches the resource the URL returns.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> sendBCBackendRequest(url: String, authorization: Authorization?, backendResponseDelegate: BackendResponseDelegate<in ResourceExt<T>>) =
        sendJSONApiBackendRequest(url, authorization, backendResponseDelegate as BackendResponseDelegate<ResourceExt<*>>)
    
    fun addToRequestQueue(request: Request<*>) {
        Log.d(TAG, "addToRequestQueue: " + request.url)
        // Sets a 10000 ms initial timeout with Volley's default retry count and backoff
        // multiplier, replacing any policy the request already had.
        request.retryPolicy = DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        mRequestQueue.add(request)
    }
    
    /**
     * Without authorization no headers are sent; otherwise the header is Basic plus the UTF-8
     * Base64 of username:password without line breaks, e.g. user a and password b give Basic YTpi.
     */
    private fun getHeaders(authorization: Authorization?): HashMap<String, String> {
        if (authorization == null) return hashMapOf()
        return hashMapOf(Pair("Authorization", "Basic " + Base64.encodeToString(String.format("%s:%s", authorization.username, authorization.password).toByteArray(Charsets.UTF_8), Base64.NO_WRAP)))
    }
}
