/*
 * One-off effects for the ticket screen: show a text notification, or save a PDF file.
 */
package ru.zalvilor.app.ui.profile_new.orders.ticket_detail.mvp

import java.io.File

sealed class EffectTicketDetail {
    data class Notification(val text: String) : EffectTicketDetail()
    data class SavePDFFile(val pdf: File?) : EffectTicketDetail()
}
