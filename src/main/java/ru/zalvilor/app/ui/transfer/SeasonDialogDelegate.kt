/*
 * Lets a tab page open its own season picker.
 */
package ru.zalvilor.app.ui.transfer

interface SeasonDialogDelegate {
    fun showSeasonDialog()
}
