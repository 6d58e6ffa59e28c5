/*
 * Two nullable lists sharing the Marks element type, so either can be absent independently.
 */
package ru.zalvilor.app.domain.shop.basket

import ru.zalvilor.app.domain.shop.custom.Marks

data class BasketCustomParams(
    val marks: List<Marks>?,
    val chevrons: List<Marks>?
)
