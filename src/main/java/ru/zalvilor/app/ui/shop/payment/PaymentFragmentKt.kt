@file:JvmName("PaymentFragmentKt")

package ru.zalvilor.app.ui.shop.payment

/**
 * These Bundle keys are shared by newInstance and the argument reads in PaymentFragment, so
 * renaming one must keep both sides in step.
 */
const val PAYMENT_URL = "PAYMENT_URL"

const val ORDER_ID = "ORDER_ID"

const val FROM_SHOP = "FROM_SHOP"
