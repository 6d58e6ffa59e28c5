/*
 * Immutable discount record: a non-null amount plus two integer type codes.
 */
package ru.zalvilor.app.domain.food

data class AvailableDiscount(val amount: Double, val discountMeasureType: Int, val discountType: Int)
