package ru.zalvilor.app.ui.shop.make_order.order_end

const val PAYMENT_TOTAL = "PAYMENT_TOTAL"
const val PAYMENT_ORDER_ID = "PAYMENT_ORDER_ID"
/**
 * Identifies the payment-data result; keep it unique among this screen's request codes.
 */
private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991
const val PAYMENT_LINK = "PAYMENT_LINK"
const val HOURS_TO_PAY = "HOURS_TO_PAY"
