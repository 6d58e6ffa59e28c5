/*
 * Bundles a validity flag, loosely typed errors and sums, integer totals and a nested Validation
 * result.
 */
package ru.zalvilor.app.domain.food

data class RkeeperValidation(
    val errors: List<Any>,
    val is_valid: Boolean,
    val order_dish_sums: Any,
    val rkeeper_total_discount: Int,
    val rkeeper_total_price: Int,
    val total_discount: Int,
    val total_price: Int,
    val validation: Validation
)
