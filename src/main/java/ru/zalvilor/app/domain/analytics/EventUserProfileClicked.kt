/*
 * Parameterless event reported when the user profile is clicked, carrying no data.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventUserProfileClicked : ParameterizedEvent("user_profile_clicked")
