/*
 * Wraps a Volley request that turns the response body into an instance of a class the caller
 * supplies, using Gson. The first constructor makes a GET with no body. The second makes a POST
 * whose body is the given JSON object. Volley calls parseNetworkResponse off the main thread, and
 * a successful result goes to deliverResponse, which passes it to the listener.
 */
package de.miletix.networking

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class GsonRequest<T>: Request<T> {
    private val gson = Gson()
    private val clazz: Class<T>
    private val headers: Map<String, String>
    private val listener: Response.Listener<T>
    /**
     * Null for GET requests. getBody uses it to decide whether a JSON body is sent.
     */
    private val jsonObject: JSONObject?

    @Suppress("UNCHECKED_CAST")
    constructor(url: String, clazz: Class<T>, headers: Map<String, String>,
                listener: Response.Listener<T>, errorListener: Response.ErrorListener) : super(
        Request.Method.GET,  url,  errorListener) {
        this.clazz = clazz
        this.headers = headers
        this.listener = listener
        this.jsonObject = null
    }

    @Suppress("UNCHECKED_CAST")
    constructor(url: String, clazz: Class<T>, headers: Map<String, String>, jsonObject: JSONObject,
                listener: Response.Listener<T>, errorListener: Response.ErrorListener) : super(
        Request.Method.POST,  url,  errorListener) {
        this.clazz = clazz
        this.headers = headers
        this.listener = listener
        this.jsonObject = jsonObject
    }

    override fun getHeaders(): Map<String, String> = headers ?: HashMap()

    override fun getBody(): ByteArray {
        // Writes the JSON object as UTF-8, which matches the charset declared in
        // getBodyContentType. Without an object it falls back to Volley's default body.
        return jsonObject?.toString()?.toByteArray(Charsets.UTF_8) ?: super.getBody()
    }

    override fun getBodyContentType(): String {
        // Declared for every request, including GET requests that send no body.
        return "application/json; charset=utf-8"
    }

    override fun deliverResponse(response: T) {
        listener.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        return try {
            // Decodes the bytes with the charset that HttpHeaderParser reads from the response
            // headers, so a non-UTF-8 server reply is still read correctly.
            val json = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)))
            // Attaching the parsed cache headers lets Volley store and reuse the response.
            Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            // Decoding failures and Gson mapping failures both reach the error listener as a
            // ParseError, not the success listener.
            Response.error(ParseError(e))
        } catch (e: JsonSyntaxException) {
            Response.error(ParseError(e))
        }
    }
}
