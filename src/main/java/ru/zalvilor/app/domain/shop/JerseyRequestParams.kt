/*
 * Describes the print, chevron, mark and preset options for a custom jersey, with Gson mapping
 * each property to a snake_case JSON key.
 */
package ru.zalvilor.app.domain.shop

import com.google.gson.annotations.SerializedName

/**
 * Every option is nullable, and the annotations rather than property names set the keys, so
 * renaming prinType keeps print_type.
 */
data class JerseyRequestParams (
        @SerializedName("custom_print_name")
        val customPrintName: String?,
        @SerializedName("custom_print_number")
        val customPrintNumber: String?,
        @SerializedName("print_type")
        val prinType: String?,
        @SerializedName("print_type_code")
        val printTypeCode: String?,
        @SerializedName("chevron_id")
        val chevronId: String?,
        @SerializedName("chevron2_id")
        val chevron2Id: String?,
        @SerializedName("mark_id")
        val markId: String?,
        @SerializedName("preset_id")
        val presetId: String?
)
