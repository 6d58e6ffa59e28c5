/*
 * Declares the mail_change_success analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileEmailChangeSuccess : ParameterizedEvent("mail_change_success")
