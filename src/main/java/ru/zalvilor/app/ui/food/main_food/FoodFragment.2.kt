package ru.zalvilor.app.ui.food.main_food

private const val CASH_ROUTE_IMAGE = "CASH_ROUTE_IMAGE"
private const val CASH_STATION_NAME = "CASH_STATION_NAME"
private const val CASH_STATION_ID = "CASH_STATION_ID"
private const val CASH_STATION_SECTOR = "CASH_STATION_SECTOR"
private const val FlOOR = "FlOOR"

const val FROM_ON_SIT_DELIVERY = "FROM_ON_SIT_DELIVERY"
