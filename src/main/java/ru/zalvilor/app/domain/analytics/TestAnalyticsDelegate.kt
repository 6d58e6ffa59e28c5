/*
 * AnalyticsDelegate that only writes each event to the debug log through Timber and sends nothing
 * elsewhere.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.AnalyticsDelegate
import ru.zalvilor.app.analytics.AnalyticsEvent

import timber.log.Timber

class TestAnalyticsDelegate : AnalyticsDelegate {
    override fun sendEvent(event: AnalyticsEvent) {
        Timber.d("Test analytic event: $event")
    }
}
