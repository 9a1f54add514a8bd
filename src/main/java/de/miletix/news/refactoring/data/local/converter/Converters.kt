/*
 * Room type converters that store Date values as epoch-millisecond Longs and Topic lists as Gson
 * JSON strings, so Article can keep both in single columns.
 */
package de.miletix.news.refactoring.data.local.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.miletix.news.refactoring.data.model.topic.Topic

import java.util.Date

@SuppressWarnings("UNCHECKED_CAST")
class Converters {
    private val gson = Gson()

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time

    @TypeConverter
    fun fromTopicToJson (topics : List<Topic>?): String{
        return gson.toJson(topics)
    }

    @TypeConverter
    fun jsonToTopic (topics : String) : List<Topic>{
        // The anonymous TypeToken subclass keeps the generic List<Topic> type, which a plain class
        // literal would lose to erasure.
        val listType = object : TypeToken<List<Topic>>() {}.type
        return gson.fromJson(topics, listType)
    }
}
