// Stand-in for the AppMetrica Push SDK's Firebase provider (not served): it records each push
// it is handed; showing AppMetrica's own notifications is the vendor's service.
package com.yandex.metrica.push.firebase

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

class MetricaMessagingService {
    fun processPush(context: Context, message: RemoteMessage) {
        processed.add(message)
    }

    companion object {
        val processed = mutableListOf<RemoteMessage>()
    }
}
