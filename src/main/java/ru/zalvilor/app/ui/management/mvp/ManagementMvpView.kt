/*
 * Contract for a screen that lists managers or trainers: it toggles progress and empty views,
 * shows errors and receives loaded lists.
 */
package ru.zalvilor.app.ui.management.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.management.Manager
import ru.zalvilor.app.domain.management.Trainer

interface ManagementMvpView : MvpView {
    fun showProgress(show: Boolean)

    fun showError()

    fun showManagement(list: List<Manager>)

    fun showTrainers(list: List<Trainer>)

    fun showEmptyView(show: Boolean)
}
