/*
 * Holds the inputs of a catalog group request: session, optional token, catalog name, sort order
 * and optional filters.
 */
package ru.zalvilor.app.ui.shop.catalog.mvp

data class CatalogGroupRequestBody(
        val sessionId: String,
        val hawkToken: String?,
        val catalogName: String,
        val sortingType: String,
        val section: List<String>? = null,
        val collection: List<String>? = null,
        val color: List<String>? = null,
        val gender: List<String>? = null,
        val brand: List<String>? = null,
        val player: List<String>? = null,
        val size: List<String>? = null,
        val minPrice: String? = null,
        val maxPrice: String? = null
)
