/*
 * Volley POST request that sends a Gson JsonObject as a JSON body and parses the reply into clazz
 * with Gson. Volley asks for headers, body and content type while sending, then calls
 * parseNetworkResponse on a worker thread and deliverResponse with the parsed value. Decoding and
 * parsing failures are wrapped as ParseError, so Volley passes them to the error listener instead
 * of the success listener.
 */
package de.miletix.permutive.sdk.networking

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException

class GsonRequest<T>(
    url: String,
    private val clazz: Class<T>,
    private val headers: MutableMap<String, String>?,
    private var jsonObject: JsonObject?,
    private val listener: Response.Listener<T>,
    errorListener: Response.ErrorListener
) : Request<T>(Method.POST, url, errorListener) {

    private val gson = Gson()

    override fun getHeaders(): MutableMap<String, String> {
        // A null headers map yields an empty map, so no headers are added.
        return headers ?: HashMap()
    }

    override fun getBody(): ByteArray {
        // Round-trips the object through Gson's tree form, then serialises it; Kotlin's
        // toByteArray encodes as UTF-8, matching getBodyContentType.
        jsonObject = gson.toJsonTree(jsonObject).asJsonObject
        return jsonObject.toString().toByteArray()
    }

    override fun deliverResponse(response: T) {
        listener.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse) : Response<T> {
        return try {
            // The charset comes from the response's Content-Type; HttpHeaderParser falls back to
            // its own default when none is given.
            val json = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)))
            Response.success(
                gson.fromJson(json, clazz),
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (e: UnsupportedEncodingException) {
            Response.error(ParseError(e))
        } catch (e: UnsupportedCharsetException) {
            Response.error(ParseError(e))
        } catch (e: JsonSyntaxException) {
            Response.error(ParseError(e))
        }
    }

    override fun getBodyContentType(): String {
        return "application/json; charset=utf-8"
    }
}
