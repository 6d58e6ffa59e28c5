/*
 * Declares the referral_opened analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventReferralOpened : ParameterizedEvent("referral_opened")
