/*
 * Describes a purchasable season ticket offer as an immutable record with nullable fields.
 */
package ru.zalvilor.app.domain.season_tickets

import java.io.Serializable

/**
 * Serializable lets it pass through Java serialization, which fails unless the features elements
 * are serializable too.
 */
data class SeasonTicketsPurchase(
    val season_ticket_type: String?,
    val season: String?,
    val bg_image: String?,
    val title_color: String?,
    val features: List<FeaturesSeasonTickets>?,
    val title: String?,
    val description: String?,
    val ticket_widget_url: String?,
    val ticket_service_id: Int?,
): Serializable
