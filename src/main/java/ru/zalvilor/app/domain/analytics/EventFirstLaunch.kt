/*
 * SimpleEvent named "launch_first_time" that marks the first launch and carries no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

class EventFirstLaunch : SimpleEvent("launch_first_time")
