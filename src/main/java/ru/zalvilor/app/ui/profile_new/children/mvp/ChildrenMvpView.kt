/*
 * Callbacks the children screen's MvpView receives: the loaded list, an error, a successful
 * delete.
 */
package ru.zalvilor.app.ui.profile_new.children.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.child.Child

interface ChildrenMvpView: MvpView {
    fun onLoadChildren(items: List<Child>)

    fun onError()

    fun onSuccessDeleteChildren()
}
