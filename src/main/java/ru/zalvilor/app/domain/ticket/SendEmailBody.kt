/*
 * Pairs a ticket_id with an email address, both mutable strings.
 */
package ru.zalvilor.app.domain.ticket

data class SendEmailBody (
    var ticket_id: String,
    var email: String
    )
