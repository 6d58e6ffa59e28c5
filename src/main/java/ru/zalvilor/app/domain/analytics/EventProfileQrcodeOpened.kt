package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

/**
 * Takes no arguments; the event is always reported as profile_qrcode_opened.
 */
class EventProfileQrcodeOpened : ParameterizedEvent(eventName = "profile_qrcode_opened")
