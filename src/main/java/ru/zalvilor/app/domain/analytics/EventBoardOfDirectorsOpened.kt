/*
 * SimpleEvent with no parameters whose name string is shared with EventBoardsOfDirectorsOpened.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

class EventBoardOfDirectorsOpened : SimpleEvent("boardsofdirectors_opened")
