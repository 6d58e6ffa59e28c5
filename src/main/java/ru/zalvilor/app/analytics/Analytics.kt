/*
 * Forwards every event and property to each registered delegate in registration order, and builds
 * one-entry Bundles whose value is trimmed by fit.
 */
package ru.zalvilor.app.analytics

import android.os.Bundle

object Analytics {
    /**
     * A linked set keeps insertion order and ignores a delegate added twice.
     */
    private val delegates = linkedSetOf<AnalyticsDelegate>()

    fun initDelegate(vararg delegate: AnalyticsDelegate) {
        delegates.addAll(delegate)
    }

    fun sendEvent(event: AnalyticsEvent){
        delegates.forEach { it.sendEvent(event) }
    }

    fun addAnalyticsProperty(property: AnalyticsProperty){
        delegates.forEach { it.addAnalyticsProperty(property) }
    }

    fun setParams(key: String, params: String): Bundle{
        val bundle = Bundle()
        // With key "screen" (6 characters), the stored value keeps at most 54 characters.
        bundle.putString(key, fit(key, params))
        return bundle
    }

    /** The value cut so that key and value together stay within 60 characters. */
    fun fit(key: String, value: String): String = value.take((60 - key.length).coerceAtLeast(0))
}
