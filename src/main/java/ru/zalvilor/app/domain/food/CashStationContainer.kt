package ru.zalvilor.app.domain.food

import java.io.Serializable

/**
 * data class, который заполняется объектами типа CashStation.
 */
data class CashStationContainer(
    val container: List<CashStation>
) : Serializable
