/*
 * Bundles six typed property objects for one product; COLOR and SIZE types come from the shop
 * package.
 */
package ru.zalvilor.app.domain.shop.basket

import ru.zalvilor.app.domain.shop.COLOR
import ru.zalvilor.app.domain.shop.SIZE

data class Properties(
    val ARTNUMBER: ARTNUMBER,
    val COLOR: COLOR,
    val DESCRIPTION_RU: DESCRIPTIONRU,
    val MANUFACTURER: MANUFACTURER,
    val MATERIAL_RU: MATERIALRU,
    val SIZE: SIZE
)
