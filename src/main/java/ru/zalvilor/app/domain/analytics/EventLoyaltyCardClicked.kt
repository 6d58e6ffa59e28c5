/*
 * Declares the "loyalty_card_clicked" event, passing one constant pair to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLoyaltyCardClicked :
    ParameterizedEvent(
        "loyalty_card_clicked",
        "" to ""
    )
