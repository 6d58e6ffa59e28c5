/*
 * Immutable record holding two nullable string properties, either of which may be absent.
 */
package ru.zalvilor.app.domain.food

data class CashStatProperties(val mobile_app_name: String?, val route_image: String?)
