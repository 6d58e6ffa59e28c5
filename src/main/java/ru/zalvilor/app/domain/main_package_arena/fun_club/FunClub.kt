/*
 * Groups the slider images with the tabs, and each tab carries its own content items.
 */
package ru.zalvilor.app.domain.main_package_arena.fun_club

data class FunClub(
    val slider_images: List<Image>,
    val tabs: List<Tab>
)
