/*
 * Declares the profile_edit_clicked analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileEditClicked : ParameterizedEvent("profile_edit_clicked")
