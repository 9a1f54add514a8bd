/*
 * Gson deserializer that accepts either a JSON array of images or a single image object and always
 * returns an ArrayList of Image, so one field can take both shapes. Each element is handed back to
 * the deserialization context, which decodes it as Image.
 */
package de.miletix.news.refactoring.utils.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import de.miletix.news.refactoring.data.model.product.Image

import java.lang.reflect.Type

open class ProductImageClassAdapter : JsonDeserializer<ArrayList<Image>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        ctx: JsonDeserializationContext
    ): ArrayList<Image> {
        val returnList = ArrayList<Image>()
        // Array input gives one list entry per element, in array order; an empty array gives an
        // empty list.
        if (json.isJsonArray) {
            for (element in json.asJsonArray) {
                val image = ctx.deserialize<Any>(element, Image::class.java)
                returnList.add(image as Image)
            }
        } else if (json.isJsonObject) {
            val image = ctx.deserialize<Any>(json, Image::class.java)
            returnList.add(image as Image)
        } else {
            // A primitive value such as a string or number ends up here and throws instead of
            // returning an empty list.
            throw RuntimeException("Unexpected JSON type: " + json.javaClass.simpleName)
        }
        return returnList
    }
}
