/*
 * Holds one banner's id, optional title, file_api string and url.
 */
package ru.zalvilor.app.domain.shop

data class Banner(
    val id: Int,
    val title: String?,
    val file_api: String,
    val url: String,
)
