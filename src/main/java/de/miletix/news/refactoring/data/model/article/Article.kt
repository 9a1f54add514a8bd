/*
 * Article model shared by Gson parsing of the API response and the Room Article table; JSON keys
 * come from the SerializedName values, topics are stored as one JSON column through Converters,
 * and isFavorite is the flag that the DAO's favorite queries filter on.
 */
package de.miletix.news.refactoring.data.model.article

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import de.miletix.news.refactoring.data.model.topic.Topic

/**
 * The title is the primary key, so two articles with the same title overwrite each other on a
 * replacing insert; the defaults fill any value the JSON leaves out.
 */
@Entity
data class Article(@PrimaryKey
                   @SerializedName("title")
                   val title: String = "",
                   @SerializedName("date")
                   val date: String? = null,
                   @SerializedName("image")
                   val image: String? = null,
                   @SerializedName("topics")
                   val topics: List<Topic> = emptyList(),
                   @SerializedName("link")
                   val link: String? = null,
                   @SerializedName("description")
                   val description: String? = null,
                   @SerializedName("imageLarge")
                   val imageLarge: String? = null,
                   @SerializedName("containerId")
                   val containerId: String? = null,
                   @SerializedName("contentType")
                   val contentType: String? = null,
                   @SerializedName("autoplay")
                   val autoplay: String? = null,
                   @SerializedName("beitragsId")
                   val beitragsId: String? = null,
                   var isFavorite: Boolean = false)
