/*
 * Arena contact-us click that is sent name-only, unlike EventExtraContactusOpened, which adds a
 * source pair.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaExtraContactusClicked : ParameterizedEvent("imonarena_extra_contactus_clicked")
