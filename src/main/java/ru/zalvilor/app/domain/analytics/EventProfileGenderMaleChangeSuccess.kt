/*
 * Declares the gender_male_change_success analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileGenderMaleChangeSuccess : ParameterizedEvent("gender_male_change_success")
