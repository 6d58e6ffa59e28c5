/*
 * Holds a shop item's personalisation choices: the offer, preset, custom print name and number
 * with their prices, print type, chevrons, mark and custom response. Every field is mutable; all
 * but chevrons start null, and chevrons starts empty.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

import ru.zalvilor.app.domain.shop.custom.CustomResponse
import ru.zalvilor.app.domain.shop.custom.Marks
import ru.zalvilor.app.domain.shop.custom.Presets

data class IndividualInfo(
    var offerId: Int? = null,
    var preset: Presets? = null,
    var customPrintName: String? = null,
    var customPrintNamePrice: Int? = null,
    var customPrintNumber: String? = null,
    var printType: String? = null,
    var printTypeCode: String? = null,
    var customPrintNumberPrice: Int? = null,
    var chevrons: List<Marks> = listOf(),
    var mark: Marks? = null,
    var customResponse: CustomResponse? = null,
)
