/*
 * Immutable value of four non-null strings; childs is held as one string, not a list.
 */
package ru.zalvilor.app.domain.shop

data class CountryResponse(
    val name:String,
    val id:String,
    val code:String,
    val childs:String
)
