/*
 * Uses the same event name as EventBoardOfDirectorsOpened but is a ParameterizedEvent with source
 * fixed to "extra".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventBoardsOfDirectorsOpened : ParameterizedEvent("boardsofdirectors_opened", "source" to "extra")
