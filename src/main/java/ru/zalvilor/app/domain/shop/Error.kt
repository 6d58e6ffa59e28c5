package ru.zalvilor.app.domain.shop

/**
 * A field the checkout refused: code names the order property (FIO, PHONE, ZIP…).
 */
data class Error(val code: String)
