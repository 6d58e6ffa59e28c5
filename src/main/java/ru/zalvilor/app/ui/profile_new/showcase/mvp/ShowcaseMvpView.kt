/*
 * View contract for the points showcase: it receives the loaded product catalog or an error
 * signal.
 */
package ru.zalvilor.app.ui.profile_new.showcase.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints

interface ShowcaseMvpView: MvpView {

    fun onLoadCatalog(catalog: List<ContainerProductForPoints>)

    fun onError()
}
