/*
 * Event for the division switch on the championship tournament table, sent as a name-only
 * ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventChampionshipTournamentTableDivisionsSwitch : ParameterizedEvent("championship_tournamenttable_divisionsswitch")
