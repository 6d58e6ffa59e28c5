package ru.zalvilor.app

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.yandex.metrica.push.firebase.MetricaMessagingService
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.data.room.push.Push
import ru.zalvilor.app.ui.main.MainActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The "video" and "yamp" checks are separate ifs, so a message carrying both keys runs
        // both paths.
        if (remoteMessage.notification?.body != null && remoteMessage.data["video"] != null) {
            sendNotificationVideo(remoteMessage.notification?.body!!, remoteMessage.data["video"]!!)
        }

        if (remoteMessage.data["yamp"] != null) {
            val data = remoteMessage.data["yamp"]
            // Pull title ("g"), text ("e") and link ("w") out of the raw AppMetrica payload
            val titlePush = data.toString().substring(data!!.indexOf("\"g\":\"") + 5, data.length).substring(0, data.toString().substring(data.indexOf("\"g\":\"") + 5, data.length).indexOf("\","))
            val textPush = data.toString().substring(data.indexOf("\"e\":\"") + 5, data.length).substring(0, data.toString().substring(data.indexOf("\"e\":\"") + 5, data.length).indexOf("\","))

            // Stays empty when the payload has no "w" key.
            var urlPush: String = ""
            if (data.indexOf("\"w\":\"") != -1) {
                urlPush = data.toString().substring(data.indexOf("\"w\":\"") + 5, data.length).substring(0, data.toString().substring(data.indexOf("\"w\":\"") + 5, data.length).indexOf("\",")).replace("\\", "")
            }

            if (!urlPush.contains("hawk://")) {
                // An id of 0 with autoGenerate lets Room assign the primary key.
                TheApplication.instance.database!!.pushDao().insert(Push(0, titlePush, textPush, urlPush))
                Preferences(applicationContext).setNewPush(true)
            }
            MetricaMessagingService().processPush(this, remoteMessage)
        }
    }

    private fun sendNotificationVideo(messageBody: String, url: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("video", url)
        // If MainActivity is already in the task, the activities above it are cleared and the
        // intent is delivered to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_ONE_SHOT)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelId = "CHANNEL_ID"
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_logo)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_logo))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification id 0 is also used by sendNotification, so each new notification replaces
        // the one shown before it.
        notificationManager.notify(0, notificationBuilder.build())
    }

    /**
     * Builds the same notification as sendNotificationVideo, but with a caller-supplied title and
     * the URL under the "push" extra.
     */
    private fun sendNotification(messageTitle: String, messageBody: String, url: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("push", url)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_ONE_SHOT)

        val channelId = "CHANNEL_ID"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_logo)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_logo))
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(0, notificationBuilder.build())
    }
}
