/*
 * Declares the password_restored analytics event, passing one constant parameter pair.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPasswordRestored : ParameterizedEvent("password_restored", "" to "")
