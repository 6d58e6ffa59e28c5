/*
 * Implements PushController on top of Firebase Cloud Messaging and Yandex Metrica Push. The token
 * and topic calls each start an asynchronous Firebase task and return at once. Only a successful
 * token fetch reaches the caller, through the callback; topic results are only logged.
 */
package ru.zalvilor.app

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.yandex.metrica.push.YandexMetricaPush
import ru.zalvilor.app.common_flavors.PushController

class PushControllerImpl : PushController {


    override fun getToken(context: Context, calBack: (String) -> Unit) {
        // calBack runs when the task completes successfully, after getToken has already returned.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Log.w("tag", "FCM getToken failed", it.exception)
                // On failure the callback is never called, so the caller gets no signal except
                // this log line.
                return@addOnCompleteListener
            }
            val token = it.result
            calBack(token)}
    }

    override fun subscribeToTopic(context: Context, topic: String) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener {
            // A failed subscription is neither logged nor reported.
            if (it.isSuccessful) Log.i("tag", "FCM subscribeToTopic $topic")
        }
    }

    override fun unsubscribeFromTopic(context: Context, topic: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener {
            if (it.isSuccessful) Log.i("tag", "FCM unsubscribeFromTopic $topic")
        }
    }

    override fun initYandexMetricaPush(context: Context) {
        YandexMetricaPush.init(context)
    }
}
