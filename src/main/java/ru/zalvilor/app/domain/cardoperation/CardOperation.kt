/*
 * A mutable record of one bonus card operation, usable as a displayable list item.
 */
package ru.zalvilor.app.domain.cardoperation

import ru.zalvilor.app.common.recycler_view.DisplayableItem

data class CardOperation(
    var date: String,
    var ruleName: String,
    var type: String,
    var bonuses: Double
) : DisplayableItem
