package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//Клик по кнопке “+” в трнсферах, чтобы добавить себе в список (Повторится при каждом "добавлении" в список)
class EventTransfersInClicked : ParameterizedEvent("transfers_in_clicked")
