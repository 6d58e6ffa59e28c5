/*
 * Builds a championship-opened event that carries the chosen section string under the "section"
 * key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventChampionshipOpened(section: String) :
    ParameterizedEvent(
        "championship_opened ",
        "section" to section
    )
