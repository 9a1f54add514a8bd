/*
 * Reports whether the context's active network is connected, answering false for a null context or
 * an absent network.
 */
package de.miletix.news.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkStatusHelper {
    fun isOnline(context: Context?): Boolean {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}
