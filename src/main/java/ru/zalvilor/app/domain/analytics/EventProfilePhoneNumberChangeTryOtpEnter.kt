/*
 * Declares the phone_number_changetry_otpenter analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfilePhoneNumberChangeTryOtpEnter : ParameterizedEvent("phone_number_changetry_otpenter")
