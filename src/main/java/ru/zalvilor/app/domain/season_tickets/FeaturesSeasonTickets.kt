/*
 * Wraps one nullable text value and is Serializable, so Java serialization can carry it.
 */
package ru.zalvilor.app.domain.season_tickets

import java.io.Serializable

data class FeaturesSeasonTickets(
    val text: String?
) : Serializable
