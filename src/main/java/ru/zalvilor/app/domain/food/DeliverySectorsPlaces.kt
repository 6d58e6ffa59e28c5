/*
 * Groups a nullable list of DeliverySector entries under a nullable place id and name.
 */
package ru.zalvilor.app.domain.food

data class DeliverySectorsPlaces(
    val id: Int?,
    val name: String?,
    val sectors: List<DeliverySector>?
)
