/*
 * Context helpers that read a saved token from private shared preferences and resolve a theme
 * attribute to a color int.
 */
package ru.zalvilor.app.common.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/**
 * A missing key or null value yields "".
 */
fun Context.getHawkToken() = this.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
    .getString("hawkToken", "") ?: ""

@ColorInt
fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true,
): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}
