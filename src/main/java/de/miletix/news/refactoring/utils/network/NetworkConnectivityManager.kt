package de.miletix.news.refactoring.utils.network

import android.content.Context
import android.net.ConnectivityManager

import org.koin.core.context.GlobalContext

object NetworkConnectivityManager {

    /**
     * Asks the system for the active network, using the application context that Koin was started
     * with.
     */
    fun isOnline(): Boolean {
        val context = GlobalContext.get().get<Context>()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
