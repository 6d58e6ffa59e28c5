/*
 * Groups four non-null typed values: ARTNUMBER, DESCRIPTION_RU, MANUFACTURER and MATERIAL_RU.
 */
package ru.zalvilor.app.domain.shop

data class PropertiesX(
    val ARTNUMBER: ARTNUMBER,
    val DESCRIPTION_RU: DESCRIPTIONRU,
    val MANUFACTURER: MANUFACTURER,
    val MATERIAL_RU: MATERIALRU
)
