package ru.zalvilor.app.ui.new_matchcenter.player.adapter

/**
 * Класс для формирования элемента списка
 * для отображения информации о статистике игрока за сезон
 * Используется для отображения левой части заголовков таблицы
 * */
data class PlayerStatisticInfoHeaderLeftPart(val i: String) :
    PlayerStatisticInfoLeftPart
