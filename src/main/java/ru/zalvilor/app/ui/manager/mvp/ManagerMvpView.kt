/*
 * Lists the commands the presenter sends to the manager screen: toggle loading, show the trainer
 * case, show a manager with facts, or show an error.
 */
package ru.zalvilor.app.ui.manager.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.management.Fact
import ru.zalvilor.app.domain.management.Manager

interface ManagerMvpView : MvpView {
    fun showProgress(show: Boolean)
    fun showTrainer()
    fun showManager(manager: Manager, facts: List<Fact>)
    fun showError()
}
