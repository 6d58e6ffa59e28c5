/*
 * Countdown data: a delta, its day, hour, minute and second parts, a type and a message.
 */
package ru.zalvilor.app.domain.banner_timer

data class BannerTimerInner (
    val type : String,
    val delta: Int,
    val days : Int,
    val hours : Int,
    val minutes: Int,
    val seconds: Int,
    val message: String
)
