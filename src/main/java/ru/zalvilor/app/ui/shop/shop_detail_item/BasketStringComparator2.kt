package ru.zalvilor.app.ui.shop.shop_detail_item

import java.util.Comparator

// Класс-адаптер для Comparator из sortedBy в fillBasketInfo()

class BasketStringComparator2 : Comparator<String> {

    override fun compare(t: String, t1: String): Int {
        // Natural String order is case-sensitive, so uppercase letters sort before lowercase ones.
        return compareValues(t, t1)
    }
}
