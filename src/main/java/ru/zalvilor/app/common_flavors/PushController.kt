/*
 * Declares push operations: getting the token through a callback rather than a return value,
 * setting up metrica push, and topic subscribe/unsubscribe.
 */
package ru.zalvilor.app.common_flavors

import android.content.Context

interface PushController {
    fun getToken(context: Context, calBack: (String) -> Unit)

    fun initYandexMetricaPush(context: Context)
    
    fun subscribeToTopic(context: Context, topic: String)

    fun unsubscribeFromTopic(context: Context, topic: String)
}
