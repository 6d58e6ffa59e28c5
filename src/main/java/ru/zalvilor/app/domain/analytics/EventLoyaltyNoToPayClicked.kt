/*
 * A ParameterizedEvent with no parameters, named loyalty_no_to_pay_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLoyaltyNoToPayClicked : ParameterizedEvent("loyalty_no_to_pay_clicked")
