/*
 * A ParameterizedEvent with no parameters, named lineups_opened.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLineupsInMatchCenterOpened : ParameterizedEvent("lineups_opened")
