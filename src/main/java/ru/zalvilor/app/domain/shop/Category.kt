/*
 * Mutable category entry whose checked flag, title and Long count can be reassigned after
 * creation.
 */
package ru.zalvilor.app.domain.shop

data class Category(
    var  checked: Boolean,
    var title: String,
    var count: Long
)
