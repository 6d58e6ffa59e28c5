/*
 * Declares the loyalty_accural_opened analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileLoyaltyAccuralOpened : ParameterizedEvent("loyalty_accural_opened")
