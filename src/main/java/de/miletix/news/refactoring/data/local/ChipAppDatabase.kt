/*
 * Room database holding the Article table, converting its fields through Converters and handing
 * out an ArticleDao for access.
 */
package de.miletix.news.refactoring.data.local

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import de.miletix.news.refactoring.data.local.converter.Converters
import de.miletix.news.refactoring.data.local.dao.ArticleDao
import de.miletix.news.refactoring.data.model.article.Article

@Database(entities = [Article::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class ChipAppDatabase : RoomDatabase() {
    abstract fun articleDao(): ArticleDao

    companion object {
        /**
         * Uses the application context so a passed Activity is not held by the database; each call
         * builds a new instance on the file ChipApp.db.
         */
        fun buildDatabase(context: Context): ChipAppDatabase =
            Room.databaseBuilder(context.applicationContext,
                ChipAppDatabase::class.java, "ChipApp.db").build()
    }
}
