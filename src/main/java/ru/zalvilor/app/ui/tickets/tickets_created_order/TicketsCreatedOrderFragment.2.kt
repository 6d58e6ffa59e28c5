package ru.zalvilor.app.ui.tickets.tickets_created_order

/**
 * File-private, so only code in this file can refer to this key.
 */
private const val ORDER_ID = "orderId"
