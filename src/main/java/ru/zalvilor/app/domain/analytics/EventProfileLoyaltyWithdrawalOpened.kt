/*
 * Declares the loyalty_withdrawal_opened analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileLoyaltyWithdrawalOpened : ParameterizedEvent("loyalty_withdrawal_opened")
