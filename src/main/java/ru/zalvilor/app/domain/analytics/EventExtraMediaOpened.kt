/*
 * Event for opening media whose only parameter is source, set to "extra".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventExtraMediaOpened : ParameterizedEvent("extra_media_opened", "source" to "extra")
