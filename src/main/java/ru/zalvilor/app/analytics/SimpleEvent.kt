/*
 * A base event with a fixed key and, unless overridden, an empty data map; toString prints both.
 */
package ru.zalvilor.app.analytics

open class SimpleEvent(override val eventKey: String) : AnalyticsEvent {
    open override val eventData: Map<String, Any> = hashMapOf()

    override fun toString(): String {
        return "BaseAnalyticsEvent { eventKey = $eventKey, eventData = $eventData }"
    }
}
