/*
 * Holds one mutable flag, is_shown, that callers can change in place.
 */
package ru.zalvilor.app.domain.banner

data class Banner(
    var is_shown: Boolean
)
