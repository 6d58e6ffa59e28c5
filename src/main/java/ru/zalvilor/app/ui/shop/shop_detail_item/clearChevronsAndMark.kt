/*
 * Removes all chevrons and the mark from preview page 0.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

suspend fun ShopDetailItemFragment.clearChevronsAndMark() {

    imageAdapter.setChevronsAndMark(
        requireContext(),
        emptyList(),
        null,
        0
    )

}
