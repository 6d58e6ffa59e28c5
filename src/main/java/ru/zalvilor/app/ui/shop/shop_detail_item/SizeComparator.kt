/*
 * Orders offers by size label text alone; compareValues puts null labels first.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

import ru.zalvilor.app.domain.shop.Offer

class SizeComparator : Comparator<Offer> {
    override fun compare(o1: Offer, o2: Offer): Int {
        return compareValues(o1.properties.SIZE.display_value, o2.properties.SIZE.display_value)
    }
}
