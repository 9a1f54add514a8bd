/*
 * Fetches a JSON:API document through Volley and builds a ResourceExt from the parsed resources
 * and the top-level meta block. The caller chooses the HTTP method, and the headers are passed
 * through unchanged. Morpheus reads the resources and Gson reads the meta in separate guarded
 * steps. Either step can fail and leave its field null while the other still fills in.
 */
package de.miletix.networking.jsonapi

import at.rags.morpheus.Morpheus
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

class JSONApiRequest (requestMethod: Int, url: String,
                      private val headers: HashMap<String, String>,
                      private val listener: Response.Listener<ResourceExt<*>>,
                      errorListener: Response.ErrorListener): Request<ResourceExt<*>>(requestMethod, url, errorListener) {

    override fun getHeaders(): HashMap<String, String> = headers
    override fun deliverResponse(response: ResourceExt<*>) = listener.onResponse(response)

    override fun parseNetworkResponse(response: NetworkResponse): Response<ResourceExt<*>> {
        return try {
            val json = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)))

            val morpheus = Morpheus()
            var resources: List<Any>? = null
            try {
                // A Morpheus failure is only logged, so resources stays null instead of failing
                // the request.
                resources = morpheus.parse(json)!!.resources
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val extRes = ResourceExt<Any>()
            extRes.resources = resources

            // retrieve meta from json:
            try {
                // Reads the top-level "meta" object. If the key is missing, this throws, and meta
                // stays null.
                val metaJson = JSONObject(json).getJSONObject("meta")
                extRes.meta = Gson().fromJson(metaJson.toString(), Meta::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached even when both steps above failed, so listeners must handle null meta and
            // null resources.
            Response.success(extRes, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            Response.error(ParseError(e))
        } catch (e: JsonSyntaxException) {
            Response.error(ParseError(e))
        }
    }
}
