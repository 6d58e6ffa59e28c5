/*
 * Receives what Analytics forwards; handling properties is optional and does nothing by default.
 */
package ru.zalvilor.app.analytics

interface AnalyticsDelegate {
    fun sendEvent(event: AnalyticsEvent)
    fun addAnalyticsProperty(property: AnalyticsProperty) {}
}
