/*
 * Each instance carries the same event name and no extra fields.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaExtraVisitingRulesClicked : ParameterizedEvent("imonarena_extra_visiting_rules_clicked")
