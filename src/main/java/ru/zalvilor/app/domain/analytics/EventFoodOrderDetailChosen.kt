/*
 * Event for choosing food order details, sent by name only with no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventFoodOrderDetailChosen : ParameterizedEvent("foodorder_details_choosen")
