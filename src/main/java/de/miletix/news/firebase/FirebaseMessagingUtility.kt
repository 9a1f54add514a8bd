/*
 * Subscribes or unsubscribes this app instance to one fixed messaging topic. Neither call waits
 * for or checks the asynchronous result.
 */
package de.miletix.news.firebase

import com.google.firebase.messaging.FirebaseMessaging

class FirebaseMessagingUtility {
    companion object {
        private var CHIP_PUSH_CHANNEL = "chip_push"

        fun subscribeToChipPushChannel() {
            FirebaseMessaging.getInstance().subscribeToTopic(CHIP_PUSH_CHANNEL)
        }

        fun unsubscribeFromChipPushChannel() {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(CHIP_PUSH_CHANNEL)
        }
    }
}
