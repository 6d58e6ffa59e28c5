/*
 * Declares the "loyalty_withdrawal_opened" event, passing one constant pair to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLoyaltyWithdrawalOpened :
    ParameterizedEvent(
        "loyalty_withdrawal_opened",
        "" to ""
    )
