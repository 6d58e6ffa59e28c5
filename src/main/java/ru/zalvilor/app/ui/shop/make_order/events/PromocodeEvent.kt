/*
 * Immutable holder of one promocode string that may be null; compared by identity.
 */
package ru.zalvilor.app.ui.shop.make_order.events

class PromocodeEvent(
        val promocode: String?
)
