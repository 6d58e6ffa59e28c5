/*
 * Arena-prefixed buy-ticket click on the afisha, the counterpart of EventBuyTicketAfishaClicked,
 * with no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaBuyTicketAfishaClicked : ParameterizedEvent("imonarena_buyticket_afisha_clicked")
