/*
 * Stores and reads the user id in one private SharedPreferences file. init builds the singleton; a
 * null context leaves no preferences, so saveUserId does nothing and getUserId returns null.
 */
package de.miletix.permutive.sdk.networking

import android.content.Context
import android.content.SharedPreferences

class SharedPreferenceHelper(context: Context?) {

    companion object {
        private var mInstance: SharedPreferenceHelper? = null

        val instance: SharedPreferenceHelper?
            get() = mInstance

        fun init(context: Context?) {
            mInstance = SharedPreferenceHelper(context)
        }
    }

    val USER_ID = "USER_ID"
    private var sharedPreferences: SharedPreferences? = null

    init {
        sharedPreferences = context?.getSharedPreferences("de.miletix.permutive.sdk", Context.MODE_PRIVATE)
    }

    fun saveUserId(value: String?) {
        sharedPreferences?.edit()?.putString(USER_ID, value)?.apply()
    }

    fun getUserId() : String? {
        // Returns "" when no id has been saved, so callers must check for empty as well as null.
        return sharedPreferences?.getString(USER_ID, "")
    }
}
