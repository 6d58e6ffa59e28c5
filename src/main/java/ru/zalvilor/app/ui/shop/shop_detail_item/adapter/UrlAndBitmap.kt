/*
 * Pairs an image url with its loaded bitmap, a changed bitmap, and the chevrons and mark chosen
 * for it.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.adapter

import android.graphics.Bitmap

import ru.zalvilor.app.domain.shop.custom.Marks

data class UrlAndBitmap(
    val url: String,
    var bitmap: Bitmap? = null,
    var changedBitmap: Bitmap? = null,
    var chevrons: List<Marks>? = null,
    var mark: Marks? = null
)
