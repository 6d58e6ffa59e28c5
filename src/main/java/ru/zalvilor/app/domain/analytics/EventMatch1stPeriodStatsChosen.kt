/*
 * Defines a parameterless analytics event whose only data is its fixed event name.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMatch1stPeriodStatsChosen : ParameterizedEvent("match_1st_period_stats_chosen")
