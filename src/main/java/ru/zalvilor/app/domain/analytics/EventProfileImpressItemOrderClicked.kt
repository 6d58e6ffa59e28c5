/*
 * Declares the profile_impressitem_order_clicked analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileImpressItemOrderClicked : ParameterizedEvent("profile_impressitem_order_clicked")
