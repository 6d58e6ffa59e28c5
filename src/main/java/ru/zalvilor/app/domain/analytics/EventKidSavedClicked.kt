/*
 * A ParameterizedEvent with no parameters, named kid_saved_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventKidSavedClicked : ParameterizedEvent("kid_saved_clicked")
