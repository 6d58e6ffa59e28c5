/*
 * Declares the second_name_change_success analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileSecondNameChangeSuccess : ParameterizedEvent("second_name_change_success")
