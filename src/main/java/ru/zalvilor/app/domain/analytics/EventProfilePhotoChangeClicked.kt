/*
 * Declares the profile_photo_change_clicked analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfilePhotoChangeClicked : ParameterizedEvent("profile_photo_change_clicked")
