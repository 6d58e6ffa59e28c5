/*
 * Friend order choice event named "friend_order_choosen" that carries no parameter pairs.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventFriendOrderClicked : ParameterizedEvent("friend_order_choosen")
