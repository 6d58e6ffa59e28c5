/*
 * View contract for the catalog presenter: one callback delivers the loaded product groups, and
 * the other reports a failure.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.privileges.ContainerProductForPoints

interface PrivilegesCatalogMvp : MvpView {
    fun onLoadCatalog(catalog: List<ContainerProductForPoints>)

    fun onError()
}
