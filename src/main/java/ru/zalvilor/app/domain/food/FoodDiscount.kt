/*
 * Wraps a single non-null integer discount value.
 */
package ru.zalvilor.app.domain.food

data class FoodDiscount(val discount: Int)
