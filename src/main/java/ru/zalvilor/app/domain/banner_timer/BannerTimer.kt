/*
 * A page of BannersResults with a total count; next and previous are nullable strings.
 */
package ru.zalvilor.app.domain.banner_timer

data class BannerTimer (
    val count : Int,
    val next: String?,
    val previous: String?,
    val results : List<BannersResults>

)
