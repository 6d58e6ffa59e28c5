/*
 * Mutable data holder that pairs a title and a description with an image string.
 */
package ru.zalvilor.app.domain.afishastocks

data class AfishaStock(
    var title: String,
    var description: String,
    var image: String
)
