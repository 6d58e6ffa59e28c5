/*
 * Declares the profile_myorders_clicked analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileMyOrdersClicked : ParameterizedEvent("profile_myorders_clicked")
