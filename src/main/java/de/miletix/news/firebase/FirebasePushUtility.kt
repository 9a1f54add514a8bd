/*
 * Keeps this app instance's push topic subscriptions in line with the locally stored topics.
 * Stored topics with push enabled are subscribed and disabled ones unsubscribed.
 * unsubscribeAllFirebasePushTopics drops every stored topic. Topics with a null name are skipped.
 */
package de.miletix.news.firebase

import com.google.firebase.messaging.FirebaseMessaging

import de.miletix.news.database.RushOrmHandler

class FirebasePushUtility {
    companion object{

        fun updateFirebasePushTopics(){
            // Subscribe topics
            RushOrmHandler.getTopicListPushEnabled(true).forEach {
                it.name?.let { topicName ->
                    FirebaseMessaging.getInstance().subscribeToTopic(topicName)
                }
            }
            // Unsubscribe topics
            RushOrmHandler.getTopicListPushEnabled(false).forEach {
                it.name?.let { topicName ->
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName)
                }
            }
        }

        fun unsubscribeAllFirebasePushTopics(){
            // Goes over all local topics, whatever their push flag.
            RushOrmHandler.getLocalTopics().forEach {
                it.name?.let { topicName ->
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName)
                }
            }
        }
    }
}
