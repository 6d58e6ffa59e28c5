/*
 * Builds a "player_clicked" event with two pairs, the source under "source" and the given name
 * under "name".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPlayerClickedTeam(source: String, name: String) :
    ParameterizedEvent(
        "player_clicked",
        "source" to source,
        "name" to name
    )
