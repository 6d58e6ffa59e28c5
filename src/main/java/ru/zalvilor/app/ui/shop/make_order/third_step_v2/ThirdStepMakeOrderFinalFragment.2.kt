package ru.zalvilor.app.ui.shop.make_order.third_step_v2

/**
 * Tags the payment-data request so its activity result can be recognised.
 */
private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991
