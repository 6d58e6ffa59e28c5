/*
 * Wraps a list of Banner entries under the results field.
 */
package ru.zalvilor.app.domain.shop

data class Banners(
    val results: List<Banner>
)
