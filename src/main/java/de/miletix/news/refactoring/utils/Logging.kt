/*
 * Debug and error logging that prefix each tag with CHIP/ and the caller's place.
 */
package de.miletix.news.refactoring.utils

import android.util.Log

fun Clog(place: String, message: String) {
    Log.d("CHIP/$place", message)
}

fun ClogE(place: String, message: String){
    Log.e("CHIP/$place", message)
}
