package ru.zalvilor.app.analytics

import android.os.Bundle

object Analytics {
    /**
     * The linked set keeps registration order and ignores a delegate that is already registered.
     */
    private val delegates = linkedSetOf<AnalyticsDelegate>()

    fun initDelegate(vararg delegate: AnalyticsDelegate) {
        delegates.addAll(delegate)
    }

    /**
     * Runs each delegate in turn on the calling thread; one that throws stops the rest.
     */
    fun sendEvent(event: AnalyticsEvent){
        delegates.forEach { it.sendEvent(event) }
    }

    fun addAnalyticsProperty(property: AnalyticsProperty){
        delegates.forEach { it.addAnalyticsProperty(property) }
    }

    fun setParams(key: String, params: String): Bundle{
        val value = if (key.length + params.length>60) params.take((60 - key.length).coerceAtLeast(0)) else params
        val bundle = Bundle()
        bundle.putString(key, value)
        return bundle
    }
}
