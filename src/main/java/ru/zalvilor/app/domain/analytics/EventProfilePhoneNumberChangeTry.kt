/*
 * Declares the phone_number_changetry analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfilePhoneNumberChangeTry : ParameterizedEvent("phone_number_changetry")
