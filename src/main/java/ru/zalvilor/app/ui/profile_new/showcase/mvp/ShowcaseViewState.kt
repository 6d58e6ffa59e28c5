/*
 * Screen state for the showcase, holding the catalog load status as a DataState of product
 * containers.
 */
package ru.zalvilor.app.ui.profile_new.showcase.mvp

import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class ShowcaseViewState(
    val catalog: DataState<List<ContainerProductForPoints>>
)
