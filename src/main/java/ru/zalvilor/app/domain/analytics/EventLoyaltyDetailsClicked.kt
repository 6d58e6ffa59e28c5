/*
 * Declares the "loyalty_details_clicked" event, passing one constant pair to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLoyaltyDetailsClicked :
    ParameterizedEvent(
        "loyalty_details_clicked",
        "" to ""
    )
