/*
 * Holds a sector's id, name, maximum row and seat numbers and cash station id, all nullable.
 */
package ru.zalvilor.app.domain.food

data class DeliverySector(
    val id: Int?,
    val sector_name: String?,
    val max_row_num: Int?,
    val max_seat_num: Int?,
    val cash_station: Int?
)
