/*
 * Holds a catalog entry's name, link and three image strings, with depth_level kept as a String.
 */
package ru.zalvilor.app.domain.shop

data class Catalog(
    val name: String,
    val link: String,
    val depth_level: String,
    val image: String,
    val image_new: String,
    val image_menu: String,

    )
