/*
 * Declares the single callback through which the description presenter hands a loaded event to its
 * view.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager.dialog_description.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard

interface DialogDescriptionMvpView: MvpView {
    fun onLoadEventById(event: Billboard)
}
