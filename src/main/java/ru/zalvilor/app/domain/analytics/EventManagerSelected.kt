/*
 * Builds an analytics event that attaches the given title as its single parameter.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventManagerSelected(title: String) : ParameterizedEvent("boardsofdirectors_opened", "" to title)
