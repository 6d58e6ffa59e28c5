/*
 * Immutable holder of one isApply flag; not a data class, so compared by identity.
 */
package ru.zalvilor.app.ui.shop.make_order.events

class AvancardCallbackEvent(
        val isApply: Boolean
)
