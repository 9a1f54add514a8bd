/*
 * Turns incoming push messages into system notifications whose tap opens FirebasePushActivity with
 * the message's URL. onMessageReceived reads the URL from the data payload and the title and body
 * from the notification payload, then passes them to sendNotificationFcm. That method builds a
 * one-shot pending intent and the notification, creates the channel on Android 8.0 and later, and
 * posts it. The two public fields hold the values from the most recent message on this service
 * instance.
 */
package de.miletix.news.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import de.miletix.news.MainActivity
import de.miletix.ultimate.R
import de.miletix.utils.ChipLog

class ChipFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private val TAG = ChipFirebaseMessagingService::class.java.simpleName
    }

    /**
     * Set from the data payload on each message; becomes null when the payload lacks the key, so
     * an earlier value never carries over.
     */
    var notificationUrl: String? = null
    /**
     * The initial text is replaced on every message by the notification title, which is null for
     * data-only messages.
     */
    var notificatioTitle: String? = "CHIP News"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        remoteMessage.data.let {
            notificationUrl = it[MainActivity.PUSH_RESOURCE_URI]
        }
        val notification = remoteMessage.notification
        // For data-only messages notification is null, so both the title and the body passed on
        // are null.
        notificatioTitle = notification?.title
        sendNotificationFcm(
            notificationUrl = notificationUrl,
            notificationTitle = notificatioTitle,
            notificationBody = notification?.body
        )
    }

    fun sendNotificationFcm(notificationUrl: String?, notificationTitle: String?, notificationBody: String?) {
        val intent = Intent(this, FirebasePushActivity::class.java)
        intent.putExtra(FirebasePushActivity.NOTIFICATION_URL, notificationUrl)

        // The request code comes from the current time cut to Int, so separate notifications get
        // distinct pending intents and do not reuse one another's extras; FLAG_ONE_SHOT lets each
        // be fired only once.
        val pendingIntent =
            PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The channel id here must match the one registered below, or the notification has no
        // channel on Android 8.0 and later.
        val notificationBuilder = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(this, R.color.color_notification_fcm))
            .setContentTitle(notificationTitle)
            .setContentText(notificationBody)
            .setAutoCancel(true)
            .setSound(defaultSound)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo(8.0: Api level 26) notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                getString(R.string.default_notification_channel_id),
                getString(R.string.default_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Registering an id that already exists does not create a second channel, so calling
            // this on every message is harmless.
            notificationManager.createNotificationChannel(channel)
        }
        NotificationManagerCompat.from(this).apply {
            // Using the time as the id gives each message its own notification instead of
            // replacing the previous one.
            notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
        }
    }

    /**
     * The refreshed token is only logged here; nothing in this method stores or sends it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        ChipLog.d(TAG, "Refreshed token")
    }
}
