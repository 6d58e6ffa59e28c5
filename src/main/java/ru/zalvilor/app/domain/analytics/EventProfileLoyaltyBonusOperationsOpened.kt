/*
 * Declares the profile_loyalty_bonus_operations_opened analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileLoyaltyBonusOperationsOpened : ParameterizedEvent("profile_loyalty_bonus_operations_opened")
