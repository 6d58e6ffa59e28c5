/*
 * Carries one calendar entry as immutable values with no behaviour, covering timing, arena,
 * pricing and owner and guest team details.
 */
package ru.zalvilor.app.domain.ticket

/**
 * Only actionTypeWeb is non-null, so every other field needs null handling; day, time and duration
 * are kept as strings with no parsing here.
 */
data class TicketsCalendar(
    val id: Int?,
    val algorithmSaleId: Int?,
    val actionTypeId: Int?,
    val name: String?,
    val fullName: String?,
    val day: String?,
    val time: String?,
    val duration: String?,
    val personEnabled: Int?,
    val saleEnabled: Int?,
    val arenaName: String?,
    val arenaLocation: String?,
    val seatRootNote: String?,
    val actionTypeWeb: List<ActionTypeWeb>,
    val minPrice: Double?,
    val limit: Int?,
    val ownerTeamLogoLink: String?,
    val guestTeamLogoLink: String?,
    val ownerTeamName: String?,
    val guestTeamName: String?
)
