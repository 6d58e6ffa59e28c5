/*
 * Defines a parameterless analytics event that passes only its fixed name to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMatch3rdPeriodStatsChosen : ParameterizedEvent("match_3rd_period_stats_chosen")
