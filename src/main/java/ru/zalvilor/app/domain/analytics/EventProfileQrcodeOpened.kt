/*
 * Declares the profile_qrcode_opened analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileQrcodeOpened : ParameterizedEvent("profile_qrcode_opened")
