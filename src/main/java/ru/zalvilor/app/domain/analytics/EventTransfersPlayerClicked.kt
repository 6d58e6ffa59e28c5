package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//Касание на карту игрока в трансферах, снизу появляется кнопка смотреть, затем клик по ней (Заходить сразу в карту но регистрируется тоже самое)
class EventTransfersPlayerClicked : ParameterizedEvent("transfers_player_clicked")
