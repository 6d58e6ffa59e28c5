/*
 * Event for choosing the championship tournament table, sent with one constant key-value pair and
 * no input.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventChampionshipTournamentTableChosen : ParameterizedEvent("championship_tournamenttable_chosen", "" to "")
