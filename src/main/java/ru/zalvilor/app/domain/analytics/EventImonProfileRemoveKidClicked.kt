/*
 * A ParameterizedEvent with no parameters, named imon_profile_remove_kid_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonProfileRemoveKidClicked : ParameterizedEvent("imon_profile_remove_kid_clicked")
