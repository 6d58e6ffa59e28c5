/*
 * Declares the start and stop hooks through which the onboarding pager drives a page's animation.
 */
package ru.zalvilor.app.ui.onboarding

interface ShowAnimation {
    fun startAnimation()
    fun stopAnimation()
}
