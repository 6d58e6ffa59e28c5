package ru.zalvilor.app.domain.shop

import ru.zalvilor.app.domain.shop.basket.BasketItem

// The basket calls answer with BasketItem rows; these are the names two presenters give them.
typealias Basket = BasketItem
typealias BasketResponse = BasketItem
