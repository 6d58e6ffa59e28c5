/*
 * Declares the profile_loyalty_details_clicked analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileLoyaltyDetailsClicked : ParameterizedEvent("profile_loyalty_details_clicked")
