/*
 * Declares the "bonus_profile_opened" event, passing one constant pair to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventBonusProfileOpened :
    ParameterizedEvent(
        "bonus_profile_opened",
        "" to ""
    )
