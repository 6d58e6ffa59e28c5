/*
 * Pair of flags for showing a right line and a left line.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class ShowRightLeftLine(val rightLine: Boolean, val leftLine: Boolean) {
}
