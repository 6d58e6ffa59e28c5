/*
 * Declares the referral_code_copied analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventReferralCodeCopied : ParameterizedEvent("referral_code_copied")
