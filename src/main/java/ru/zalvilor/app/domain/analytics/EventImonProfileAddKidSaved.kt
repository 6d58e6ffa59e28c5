/*
 * A ParameterizedEvent with no parameters, named imon_profile_add_kid_saved.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonProfileAddKidSaved : ParameterizedEvent("imon_profile_add_kid_saved")
