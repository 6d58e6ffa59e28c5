/*
 * Parameterless event reported under the name "vhl_tickets_opened" with no extra data.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventVhlTicketsOpened : ParameterizedEvent("vhl_tickets_opened")
