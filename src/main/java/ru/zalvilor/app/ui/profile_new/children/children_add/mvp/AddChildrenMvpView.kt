/*
 * View contract with one callback for a successful add and one for an error.
 */
package ru.zalvilor.app.ui.profile_new.children.children_add.mvp

import com.arellomobile.mvp.MvpView

interface AddChildrenMvpView: MvpView {

    fun onSuccessAddChildren()

    fun onError()
}
