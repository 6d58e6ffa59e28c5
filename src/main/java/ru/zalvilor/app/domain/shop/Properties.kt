/*
 * Bundles one COLOR, one SIZE and a list of STORE entries, none nullable.
 */
package ru.zalvilor.app.domain.shop

data class Properties(
    val COLOR: COLOR,
    val SIZE: SIZE,
    val STORE: List<STORE>
)
