package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//Клик по кнопке “+” в трансфепрах, чтобы добавить в скаут (Повторится при каждом "добавлении" в список)
class EventTransfersOutClicked : ParameterizedEvent("transfers_out_clicked")
