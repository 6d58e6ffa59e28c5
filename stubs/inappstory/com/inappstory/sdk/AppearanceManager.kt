// Stand-in for the InAppStory SDK (not served): how a stories list looks, kept as given.
package com.inappstory.sdk

class AppearanceManager {
    var itemHeight = 0
    var itemWidth = 0
    var itemBorderColor = 0
    var openedItemBorderColor = 0
    var itemMargin = 0

    fun csListItemHeight(height: Int) = apply { itemHeight = height }
    fun csListItemWidth(width: Int) = apply { itemWidth = width }
    fun csListItemBorderColor(color: Int) = apply { itemBorderColor = color }
    fun csListOpenedItemBorderColor(color: Int) = apply { openedItemBorderColor = color }
    fun csListItemMargin(margin: Int) = apply { itemMargin = margin }
}
