/*
 * Event for choosing the championship matches view, sent with one constant key-value pair and no
 * input.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventChampionshipMatchesChosen : ParameterizedEvent("championship_matches_chosen", "" to "")
