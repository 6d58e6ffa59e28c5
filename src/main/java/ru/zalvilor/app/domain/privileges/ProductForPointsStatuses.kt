/*
 * Holds a mutable numeric id paired with a name string.
 */
package ru.zalvilor.app.domain.privileges

data class ProductForPointsStatuses(
        var id: Long,
        var name: String
)
