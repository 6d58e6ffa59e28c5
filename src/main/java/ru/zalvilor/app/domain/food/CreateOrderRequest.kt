package ru.zalvilor.app.domain.food

/**
 * data class для формирования запроса на создание заказов:
 * Example:
 * {
 *      "cash_station": 5,
 *      "firebase_token": "1234567890",
 *      "source": "bot",
 *      "delivery_sector": 2,
 *      "delivery_row": 1,
 *      "delivery_seat": 1,
 *      "items": [
 *                  {
 *                      "menu_item": 15,
 *                      "amount": 1
 *                      },
 *                      {
 *                      "menu_item": 5,
 *                      "amount": 1
 *                      }
 *               ]
 *  }
 */
data class CreateOrderRequest(
    val cash_station: Int,
    val firebase_token: String,
    val items: List<FoodCartItemForOrder>,
    val source: String,
    val delivery_sector: Int? = null,
    val delivery_row: Int? = null,
    val delivery_seat: Int? = null,
    val delivery_phone: String? = null
)
