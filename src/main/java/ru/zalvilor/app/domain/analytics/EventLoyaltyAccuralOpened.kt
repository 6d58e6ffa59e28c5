/*
 * Declares the "loyalty_accural_opened" event, passing one constant pair to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLoyaltyAccuralOpened :
    ParameterizedEvent(
        "loyalty_accural_opened",
        "" to ""
    )
