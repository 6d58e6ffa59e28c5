/*
 * The two modes setupTheme switches between: the light main mode and the dark arena mode.
 */
package ru.zalvilor.app.ui.main

sealed class AppTheme {

    object Main : AppTheme()

    object Arena: AppTheme()

}
