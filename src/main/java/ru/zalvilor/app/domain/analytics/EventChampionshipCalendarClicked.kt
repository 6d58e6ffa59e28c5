/*
 * SimpleEvent that records the championship add-to-calendar click and takes no constructor
 * arguments.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

class EventChampionshipCalendarClicked : SimpleEvent("championship_addtocalendar_clicked")
