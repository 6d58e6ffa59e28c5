/*
 * Declares the profile_impressitem_pay_clicked analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileImpressItemPayClicked : ParameterizedEvent("profile_impressitem_pay_clicked")
