/*
 * Three Boolean flags named after the errors and total fields of RkeeperValidation.
 */
package ru.zalvilor.app.domain.food

data class Validation(
    val errors: Boolean,
    val total_discount: Boolean,
    val total_price: Boolean
)
