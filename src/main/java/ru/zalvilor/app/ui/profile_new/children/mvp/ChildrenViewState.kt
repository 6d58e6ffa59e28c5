/*
 * Immutable snapshot that wraps the children list in a DataState for rendering.
 */
package ru.zalvilor.app.ui.profile_new.children.mvp

import ru.zalvilor.app.domain.child.Child
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class ChildrenViewState (
    val children: DataState<List<Child>>
        )
