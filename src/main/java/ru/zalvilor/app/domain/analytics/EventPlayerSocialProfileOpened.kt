/*
 * Builds the social_players_clicked event, sending contentName under the literal key player_.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPlayerSocialProfileOpened(contentName: String) : ParameterizedEvent(
        "social_players_clicked",
        "player_" to contentName)
