/*
 * Pairs a mutable image URL with a boolean main flag.
 */
package ru.zalvilor.app.domain.privileges

data class ProductForPointsImage(
        var url: String,
        var main: Boolean
)
