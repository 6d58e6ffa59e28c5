/*
 * Marker objects, one per entry of a "more" menu, so a `when` over the sealed class must handle
 * every entry.
 */
package ru.zalvilor.app.domain.more

sealed class MoreMenuItem {
    object Management : MoreMenuItem()
    object News : MoreMenuItem()
    object Team : MoreMenuItem()
    object Academy : MoreMenuItem()
    object Tickets : MoreMenuItem()
    object TV : MoreMenuItem()
    object Arena : MoreMenuItem()
    object Fonbet : MoreMenuItem()
    object Arenas : MoreMenuItem()
}
