package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//просмотр подробностей на разных экранах (покупка, отмена покупки и оплата по QR-коду)
class EventTicketsDetailsOpened : ParameterizedEvent("tickets_details_opened")
