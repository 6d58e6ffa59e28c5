/*
 * Event for opening the TV section, which records the caller's source under the key "source".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventAvangardTVOpened(source: String) : ParameterizedEvent("avangardTV_opened", "source" to source)
