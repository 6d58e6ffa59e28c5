/*
 * Immutable pair of a point count and an active flag, compared by identity.
 */
package ru.zalvilor.app.ui.shop.make_order.events

class AvancardEvent(
        val pointCount: Int,
        val active: Boolean
)
