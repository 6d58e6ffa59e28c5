/*
 * A fixed-name event; every instance reports the same name to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaExtraMyProfileClicked : ParameterizedEvent("imonarena_extra_my_profile_clicked")
