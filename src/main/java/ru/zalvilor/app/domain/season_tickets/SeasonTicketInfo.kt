package ru.zalvilor.app.domain.season_tickets

/**
 * Every field is nullable, so callers must handle any of them being absent. Owner fields describe
 * the home team and guest fields the visiting team.
 */
data class SeasonTicketInfo(
    val calendarId: Int?, // ID в календаре
    val algorithmSaleId: Int?, // ID алгоритма продажи
    val name: String?, // Название билета
    val fullName: String?, // Полное название
    val day: String?, // День матча
    val time: String?, // Время матча
    val note: String?, // Примечание
    val ownerTeamId: Int?, // ID домашней команды
    val guestTeamId: Int?, // ID гостевой команды
    val ownerTeamName: String?, // Название домашней команды
    val guestTeamName: String?, // Название гостевой команды
    val ownerTeamLogoLink: String?, // Ссылка на логотип домашней команды
    val guestTeamLogoLink: String?, // Ссылка на логотип гостевой команды
    val ownerTeamCity: String?, // Город домашней команды
    val guestTeamCity: String?, // Город гостевой команды
    val seasonId: Int?, // ID сезона
    val seasonName: String? // Название сезона
)
