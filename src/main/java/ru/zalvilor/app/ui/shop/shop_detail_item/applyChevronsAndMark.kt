/*
 * Draws a preset's chevrons and mark on preview page 0. Unknown chevron ids are dropped, a null
 * markId throws, and imageAdapter must already exist.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

import ru.zalvilor.app.domain.shop.custom.CustomResponse

suspend fun ShopDetailItemFragment.applyChevronsAndMark(customResponse: CustomResponse, position: Int) {

    imageAdapter.setChevronsAndMark(
        requireContext(),
        customResponse.presets[position].chevronListId.mapNotNull { chevronId ->
            customResponse.chevrons.firstOrNull { it.id == chevronId.toString() }
        },
        customResponse.marks.firstOrNull { it.id == customResponse.presets[position].markId!! },
        0
    )

}
