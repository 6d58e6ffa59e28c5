/*
 * Holds one hockey match offered for tickets: day and time as strings, arena, ticket count, and
 * host and guest team details.
 */
package ru.zalvilor.app.domain.ticket

/**
 * Only arenaLocation may be null or omitted, defaulting to "-"; equality compares every field.
 */
data class TicketEvent(
    var id: Long,
    var name: String,
    var day: String,
    var time: String,
    var timeZone: String,


    var arenaName: String,
    var arenaLocation: String? = "-",


    var ticketsQuantity: Long,

// хоккейная команда-хозяин
    var ownerTeamId: Long,
    var ownerTeamName: String,
    var ownerTeamLogoLink: String,
    var ownerTeamCity: String,

    //хоккейная команда-гость
    var guestTeamId: Long,
    var guestTeamName: String,
    var guestTeamLogoLink: String,
    var guestTeamCity: String

)
