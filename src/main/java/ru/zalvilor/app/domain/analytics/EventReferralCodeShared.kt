/*
 * Declares the referral_code_shared analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventReferralCodeShared : ParameterizedEvent("referral_code_shared")
