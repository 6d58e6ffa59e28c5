/*
 * Builds a "playoffs_opened" event that carries the playoff string under the "playoff" key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPlayoffsOpened(playoff: String) : ParameterizedEvent(
        "playoffs_opened",
        "playoff" to playoff
    )
