package ru.zalvilor.app

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.zalvilor.app.common.utils.getDateNow
import ru.zalvilor.app.common.utils.getTimeNow
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.data.room.chat.BugMessage
import ru.zalvilor.app.data.room.push.Push
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore

class CommonPushHandler(val context: Context) {
    fun onNotificationReceived(data: Map<String, String>) {
        // The body is compared with the one saved by the previous call, and the new body is saved
        // right after, before the push switch is checked, so even ignored pushes update it; only
        // the -1010 branch uses the result to drop a repeated body.
        val firstPush = Preferences(context).previousPush != data["body"]
        data["body"]?.let { Preferences(context).previousPush = it }
        try {
            if (Preferences(context).enablePush) {
                // A missing queue counts as 0; a queue that is not an integer makes toInt throw
                // NumberFormatException, which the catch below logs, so no notification is shown.
                val queueId = data["queue"]?.toInt() ?: 0
                if (queueId == -1010) {
                    if (firstPush) {
                        val title = data["title"] ?: context.resources.getString(R.string.app_name)
                        val message = data["body"] ?: ""
                        val url = "hawk://match_event/${data["game_internal_id"]}"
                        sendNotification(title, message, url)
                    }
                } else if (queueId == -1004) {
                    val info = "Ваш заказ № ${data["order_id"]} - ${data["status"]}"
                    val url = "hawk://order_shop/${data["order_id"]}"
                    val title = context.resources.getString(R.string.app_name)
                    sendNotification(title, info, url)
                } else if (queueId == -1001) {
                    uploadAnswerInDatabase(data["status"].toString())
                } else if (data["status"].isNullOrEmpty().not()) {
                    if (data["event"] == "response_to_an_error") {
                        val info = data["status"]!!
                        val title = context.resources.getString(R.string.app_name)
                        sendNotification(title, info, "")
                    } else {
                        val statusOrder = "Ваш заказ № ${data["queue"]} ${data["status"]}"
                        val url = "hawk://order_food/${data["order_id"]}"
                        val title = context.resources.getString(R.string.app_name)
                        sendNotification(title, statusOrder, url)
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("TASK", "${e.message}")
        }
    }

    private fun uploadAnswerInDatabase(message: String) {
        // Each call makes its own scope, and cancelling it at the end of the block ends it once
        // the insert, flag update and notification are done.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            TheApplication.instance.database?.messageDao()?.insertMessage(
                BugMessage(
                    0, true, getDateNow(), getTimeNow(), message, null, 0, 0
                )
            )

            // UPDATE in DataStore
            val userPreferencesRepository = UserPreferencesRepository(getDataStore(context))
            userPreferencesRepository.updateReceiveNewMessage(true)

            val title = context.resources.getString(R.string.app_name)
            // first() takes the currently stored value; while the bug-report screen is open the
            // notification carries an empty URL instead of the answer_report_bug link.
            val isReportBug = userPreferencesRepository.reportBugIsOpen.first()
            sendNotification(title, message, if (!isReportBug) "hawk://answer_report_bug" else "")
            scope.cancel()
        }
    }

    /**
     * Public entry for video pushes; it only forwards to sendNotificationVideo.
     */
    fun notificationVideo(messageBody: String, url: String) {
        sendNotificationVideo(messageBody, url)
    }

    /**
     * Reads the "g", "e" and "w" fields of the "yamp" payload and stores the push
     * when "w" holds a hawk:// link.
     */
    fun uploadNotificationInDatabase(data: Map<String, String>) {
        Log.i("tag", "uploadNotificationInDatabase remoteMessage " + data)
        val yampPayload = data["yamp"]!!
        val pattern = "\"g\":\""
        // Values are cut out by plain string search, not JSON parsing: for a payload holding
        // "g":"42","e":"Hi", the text after "g":" is 42","e":"Hi", and cutting it at the first
        // quote-comma leaves 42; e is read the same way.
        val gIndex = yampPayload.indexOf(pattern)
        val idNotification = yampPayload.substring(gIndex + pattern.length).let {
            it.substring(0, it.indexOf("\","))
        }
        var notificationText = yampPayload.substring(
            yampPayload.indexOf("\"e\":\"") + "\"e\":\"".length
        ).let {
            // The cut index is recomputed from yampPayload, so it is taken from the same substring
            // as it.
            it.substring(0, yampPayload.substring(
                    yampPayload.indexOf("\"e\":\"") + "\"e\":\"".length).indexOf("\","))
        }
        var whellNavigation = ""
        if (yampPayload.indexOf("\"w\":\"") != -1) {
            whellNavigation = yampPayload.substring(
                yampPayload.indexOf("\"w\":\"") + "\"w\":\"".length
            ).let {
                it.substring(0, yampPayload.substring(
                    yampPayload.indexOf("\"w\":\"") + "\"w\":\"".length).indexOf("\","))
            }.replace("\\", "")
        }
        if (whellNavigation.contains("hawk://")) {
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                val push = TheApplication.instance.database
                // The list is read before the insert, so its size counts pushes already stored;
                // with 11 stored, the first entry returned is deleted and the insert brings the
                // count back to 11.
                val list = push?.pushDao()?.getAllPushForSize()
                if (push != null) {
                    // when the list holds more than 10 pushes, the oldest one is removed
                    if (list != null && list.size >= 11) {
                        push.pushDao().delete(list.first())
                    }
                    push.pushDao().insert(
                        Push(
                            id = 0,
                            title = idNotification,
                            description = notificationText,
                            url = whellNavigation,
                        )
                    )
                    // The new-push flag is set only after the insert has run.
                    Preferences(context).newPush = true
                    scope.cancel()
                }
            }
        }
    }

    internal fun sendNotification(messageTitle: String, messageBody: String, url: String) {
        // Seeding with the current time and taking nextInt(100) gives an id from 0 to 99, so
        // notifications usually stack, but a repeated id replaces the one already shown.
        val random = Random(System.currentTimeMillis())
        val notificationId = random.nextInt(100)
        val intent = Intent(context, MainActivity::class.java)
        intent.data = Uri.parse(url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Posts to the channel with id CHANNEL_ID; BigTextStyle lets a long body be read in full
        // when expanded, and auto-cancel removes it on tap.
        val notificationBuilder = NotificationCompat.Builder(context, "CHANNEL_ID")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setStyle(
                NotificationCompat
                    .BigTextStyle()
                    .bigText(messageBody)
            )
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    private fun sendNotificationVideo(messageBody: String, url: String) {
        val intent = Intent(context, MainActivity::class.java)
        // Unlike sendNotification, the url travels as the video extra rather than intent data, and
        // CLEAR_TOP drops activities above an existing MainActivity.
        intent.putExtra("video", url)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context, "CHANNEL_ID")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_logo))
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The fixed id 0 means each video notification replaces the previous one shown under that
        // id.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }
}
