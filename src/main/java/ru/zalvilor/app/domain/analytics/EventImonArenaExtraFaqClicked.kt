/*
 * Arena FAQ click that is sent name-only, unlike EventExtraFaqOpened, which adds a source pair.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaExtraFaqClicked : ParameterizedEvent("imonarena_extra_faq_clicked")
