/*
 * Declares the "loyalty_registration" event, passing one constant pair to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLoyaltyRegistration :
    ParameterizedEvent(
        "loyalty_registration",
        "" to ""
    )
