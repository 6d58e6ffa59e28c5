/*
 * Click event with no arguments, passed to ParameterizedEvent with its fixed name and no parameter
 * pairs.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventAddItemBasketClicked : ParameterizedEvent(
    "additem_basket_clicked"
)
