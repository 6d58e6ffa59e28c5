/*
 * A ParameterizedEvent with no parameters, named loyalty_pay_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLoyaltyPayClicked : ParameterizedEvent("loyalty_pay_clicked")
