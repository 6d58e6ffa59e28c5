/*
 * Event named "buyticket_afisha_clicked" that takes no arguments and passes no parameter pairs.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventBuyTicketAfishaClicked : ParameterizedEvent("buyticket_afisha_clicked")
