/*
 * Event for opening all news, with the "source" key always set to the constant "extra".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventExtraAllNewsOpened : ParameterizedEvent("extra_allnews_opened", "source" to "extra")
