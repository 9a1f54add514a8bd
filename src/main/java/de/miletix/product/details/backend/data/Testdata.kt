/*
 * Wraps a string-to-string map of test scores as a Parcelable resource. writeToParcel writes the
 * entry count, then each key and value. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order to rebuild the map.
 */
package de.miletix.product.details.backend.data

import android.os.Parcel
import android.os.Parcelable
import at.rags.morpheus.Resource
import java.util.HashMap

class Testdata : Resource, Parcelable {
    private val testScores = HashMap<String, String>()

    /**
     * Returns the live map rather than a copy, so callers fill it in place.
     */
    fun getTestScores(): MutableMap<String, String> {
        return testScores
    }

    constructor() {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(testScores.size)
        for ((key, value) in testScores) {
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) {
        val N = `in`.readInt()
        for (i in 0 until N) {
            // The non-null assertion throws if the parcel yields a null string at this position.
            val key = `in`.readString()!!
            val value = `in`.readString()!!
            testScores.put(key, value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Testdata> = object : Parcelable.Creator<Testdata> {
            override fun createFromParcel(`in`: Parcel): Testdata {
                return Testdata(`in`)
            }

            override fun newArray(size: Int): Array<Testdata?> {
                return arrayOfNulls(size)
            }
        }
    }
}
