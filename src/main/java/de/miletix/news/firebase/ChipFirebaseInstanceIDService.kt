/*
 * Listens for Firebase instance ID token refreshes and writes the new token to the debug log,
 * without storing or sending it anywhere.
 */
package de.miletix.news.firebase

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

import de.miletix.utils.ChipLog

class ChipFirebaseInstanceIDService : FirebaseInstanceIdService() {

    override fun onTokenRefresh() {
        val refreshedToken = FirebaseInstanceId.getInstance().token
        ChipLog.d(TAG, "Refreshed token: ${refreshedToken!!}")
    }

    companion object {
        private val TAG = ChipFirebaseInstanceIDService::class.java.simpleName
    }
}
