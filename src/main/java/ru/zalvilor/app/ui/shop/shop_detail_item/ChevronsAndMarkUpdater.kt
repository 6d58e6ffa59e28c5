/*
 * Passes a fixed chevron list and mark to the fragment's image adapter, always for image position
 * 0.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

import ru.zalvilor.app.domain.shop.custom.Marks

// Извлечённый класс из корутины в fillCustomParameters()

class ChevronsAndMarkUpdater(
    private val fragment: ShopDetailItemFragment,
    private val chevrons: List<Marks>,
    private val mark: Marks
) {
    suspend fun update() {
        // requireContext throws if the fragment is not attached when this runs.
        fragment.imageAdapter.setChevronsAndMark(
            context = fragment.requireContext(),
            chevrons = chevrons,
            mark = mark,
            position = 0
        )
    }

}
