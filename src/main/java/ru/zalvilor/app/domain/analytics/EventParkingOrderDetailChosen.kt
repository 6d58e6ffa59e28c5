/*
 * Declares the parkingorder_details_choosen analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventParkingOrderDetailChosen : ParameterizedEvent("parkingorder_details_choosen")
