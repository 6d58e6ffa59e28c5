/*
 * Groups an ordered list of message strings into one value object.
 */
package ru.zalvilor.app.domain.events_announce

data class MessageBasket(val messages: List<String>)
