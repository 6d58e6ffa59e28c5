/*
 * Holds card number, customer id, email and integer card balance together.
 */
package ru.zalvilor.app.ui.qr_code_arena

data class QrCodeArenaData(
    val cardNum: String,
    val customerId: String,
    val emailUser: String,
    val cardBalance: Int
)
