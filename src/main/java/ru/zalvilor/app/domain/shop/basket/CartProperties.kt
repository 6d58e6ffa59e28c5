/*
 * Nullable string fields for print name, number and mark or chevron ids; any may be absent.
 */
package ru.zalvilor.app.domain.shop.basket

data class CartProperties(
    val custom_print_name: String?,
    val custom_print_number: String?,
    val mark_id: String?,
    val chevron_id: String?,
    val chevron2_id: String?
)
