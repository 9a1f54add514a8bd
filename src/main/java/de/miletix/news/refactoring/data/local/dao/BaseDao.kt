/*
 * Generic insert methods for Room DAOs; a row whose primary key already exists is replaced, not
 * rejected.
 */
package de.miletix.news.refactoring.data.local.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy

abstract class BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insert(entity: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insert(entities: List<T>)
}
