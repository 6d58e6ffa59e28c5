/*
 * Bundles a Drawable image with a name and URL; all three fields can be reassigned.
 */
package ru.zalvilor.app.domain.shop

import android.graphics.drawable.Drawable

data class ShopCatalog(
    var image: Drawable,
    var name: String,
    var url: String
)
