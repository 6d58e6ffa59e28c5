/*
 * Applies each basket count to a badge. A positive count is shown as the number; zero or a
 * negative count hides the badge. Exceptions are logged and dropped, so the collection keeps
 * running.
 */
package ru.zalvilor.app.ui.main

import android.util.Log
import com.google.android.material.badge.BadgeDrawable
import kotlinx.coroutines.flow.FlowCollector

internal class BadgeCollector(private val badge: BadgeDrawable) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        try {
            if (value > 0) {
                badge.isVisible = true
                badge.number = value
            } else {
                badge.isVisible = false
            }
        } catch (e: Exception) {
            Log.i("tag", "set $e")
        }
    }
}
