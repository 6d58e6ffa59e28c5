/*
 * Event for choosing the championship playoff view, sent with one constant key-value pair and no
 * input.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventChampionshipPlayoffChosen : ParameterizedEvent("championship_playoff_chosen", "" to "")
