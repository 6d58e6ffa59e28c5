/*
 * Immutable holder of a points count that may be null; compared by identity.
 */
package ru.zalvilor.app.ui.shop.make_order.events

class AvancardSelectedPointsEvent(
        val points: Int?
)
