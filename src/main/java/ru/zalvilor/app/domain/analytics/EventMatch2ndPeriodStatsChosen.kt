/*
 * Defines a parameterless analytics event whose only data is its fixed event name.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMatch2ndPeriodStatsChosen : ParameterizedEvent("match_2nd_period_stats_chosen")
