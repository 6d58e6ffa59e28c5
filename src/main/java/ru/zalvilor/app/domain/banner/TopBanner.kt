/*
 * One banner entry where only id and img_url are non-null.
 */
package ru.zalvilor.app.domain.banner

data class TopBanner(
    val id: Int,
    val file_api: String?,
    val img_url: String,
    val url: String?,
    val event : String?
)
