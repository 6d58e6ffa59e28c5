/*
 * Holds configuration entries as nullable strings, so any entry may be absent; callers must parse
 * the period bounds, identifiers and timer value themselves.
 */
package ru.zalvilor.app.domain

/**
 * Being a data class, equality and copy cover all eleven entries.
 */
data class ConfigurationsStrings(
    val gamecenter_period_start: String?,
    val gamecenter_period_end: String?,
    val transfers_period_start: String?,
    val transfers_period_end: String?,
    val bonus_operations_description: String?,
    val ticket_refund_rules: String?,
    val actual_tickets_actionTypeId: String?,
    val actual_tickets_mhl_actionTypeId: String?,
    val actual_tickets_vhl_actionTypeId: String?,
    val actual_others_actionTypeId: String?,
    val countdown_timer_update: String?
)
