/*
 * Holds a loyalty card's state: whether points can be spent and the point balance.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step

data class LoyalityLiveDataCard(
    val active : Boolean,
    val balance : Int
)
