/*
 * Declares the gender_female_change_success analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileGenderFemaleChangeSuccess : ParameterizedEvent("gender_female_change_success")
