/*
 * Card click event with no arguments, so only the fixed event name is passed.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventAvanCardClicked : ParameterizedEvent("avancard_clicked")
