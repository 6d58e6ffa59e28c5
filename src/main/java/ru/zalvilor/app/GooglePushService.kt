/*
 * Handles incoming Firebase push messages. Each message is logged, and its data map is handed to
 * CommonPushHandler. Two independent checks can then add more work: a "yamp" key sends the message
 * to Metrica and stores it, and a notification body together with a "video" entry calls
 * notificationVideo.
 */
package ru.zalvilor.app

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.yandex.metrica.push.firebase.MetricaMessagingService

class GooglePushService: FirebaseMessagingService() {

    private val commonPushHandler = CommonPushHandler(this)



    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.i("tag", "onMessageReceived google ${remoteMessage.data}" + "\n" + "//notificationBody ${remoteMessage.notification?.body}" + "\n //from - ${remoteMessage.from}" + "// messageId ${remoteMessage.messageId}" + "// sentTime ${remoteMessage.sentTime}" )
        commonPushHandler.onNotificationReceived(remoteMessage.data)
        if (remoteMessage.data["yamp"] != null){
            MetricaMessagingService().processPush(this, remoteMessage)
            commonPushHandler.uploadNotificationInDatabase(remoteMessage.data)
        }
        // A message can pass both checks and go through both branches; the !! below depend on this
        // null check.
        if (remoteMessage.notification?.body != null && remoteMessage.data["video"] != null) {
            commonPushHandler.notificationVideo(remoteMessage.notification?.body!!,remoteMessage.data["video"]!!)
        }
    }


    override fun onNewToken(token: String) {}
}
