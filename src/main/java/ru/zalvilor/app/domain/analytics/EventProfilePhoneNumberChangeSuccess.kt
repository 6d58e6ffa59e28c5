/*
 * Declares the phone_number_change_success analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfilePhoneNumberChangeSuccess : ParameterizedEvent("phone_number_change_success")
