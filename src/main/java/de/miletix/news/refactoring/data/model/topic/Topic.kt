/*
 * Topic model mapped by Gson; all fields nullable, title defaulting to empty string when omitted.
 */
package de.miletix.news.refactoring.data.model.topic

import com.google.gson.annotations.SerializedName

data class Topic(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("trackingId")
    val trackingId: Int? = null
)
