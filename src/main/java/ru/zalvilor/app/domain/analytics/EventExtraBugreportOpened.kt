/*
 * Event for opening the bug report screen, tagged with the constant source "extra".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventExtraBugreportOpened : ParameterizedEvent("extra_bugreport_opened", "source" to "extra")
