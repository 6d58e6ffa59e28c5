package ru.zalvilor.app.domain.shop.custom

import com.google.gson.annotations.SerializedName

/**
 * What a product can be personalised with: print types, the name and number fields, the
 * players' presets, marks and chevrons.
 */
data class CustomResponse(
    @SerializedName("print_type")
    val printType: List<PrintType>,
    val fields: Fields,
    val presets: List<Presets>,
    val marks: List<Marks>,
    val chevrons: List<Marks>
)

data class Fields(
    val text: Text?,
    val number: Text?
)

data class PrintType(
    val code: String?,
    val value: String?,
    val text: String?,
    val description: String?
)
