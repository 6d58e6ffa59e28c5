/*
 * AnalyticsDelegate that forwards each event to YandexMetrica, passing its key as the event name
 * and its data as the event's attributes.
 */
package ru.zalvilor.app.domain.analytics

import com.yandex.metrica.YandexMetrica

import ru.zalvilor.app.analytics.AnalyticsDelegate
import ru.zalvilor.app.analytics.AnalyticsEvent

class YandexMetricaDelegate : AnalyticsDelegate {
    override fun sendEvent(event: AnalyticsEvent) {
        YandexMetrica.reportEvent(event.eventKey, event.eventData)
    }
}
