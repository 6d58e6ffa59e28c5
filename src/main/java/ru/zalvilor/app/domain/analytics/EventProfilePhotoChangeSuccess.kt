/*
 * Declares the profile_photo_change_success analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfilePhotoChangeSuccess : ParameterizedEvent("profile_photo_change_success")
