/*
 * An event is a key naming it plus a map of its data.
 */
package ru.zalvilor.app.analytics

interface AnalyticsEvent {
    val eventKey: String
    val eventData: Map<String, *>
}
