/*
 * Declares a single no-argument showCategoryDialog method for implementers to provide.
 */
package ru.zalvilor.app.ui.media

interface CategoryDialogDelegate {
    fun showCategoryDialog()
}
