/*
 * Image resource of a product. Every field is bound to its JSON key explicitly through
 * @SerializedName, so renaming a property does not change what is parsed. All fields are nullable
 * and start as null.
 */
package de.miletix.product.details.backend.data

import at.rags.morpheus.Resource

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Suppress("RedundantVisibilityModifier")
class Image : Resource(), Serializable {

    @SerializedName("type")
    val type: String? = null
    @SerializedName("src")
    val src: Src? = null
    @SerializedName("product_picture_id")
    val productPictureId: Int? = null
    @SerializedName("prio")
    val prio: Int? = null
    @SerializedName("status")
    val status: String? = null
    @SerializedName("modified")
    val modified: String? = null
    @SerializedName("created")
    val created: String? = null

}
