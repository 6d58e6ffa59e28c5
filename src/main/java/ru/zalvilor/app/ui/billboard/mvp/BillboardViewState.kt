/*
 * Holds the two independently loaded parts of the billboard screen, the flat billboard list and
 * the per-type groups, each wrapped in its own DataState.
 */
package ru.zalvilor.app.ui.billboard.mvp

import kotlin.Pair

import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.BillboardTypes
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class BillboardViewState(
    val allBillboards: DataState<List<Billboard>>,
    val billboardsWithType: DataState<List<Pair<BillboardTypes, List<Billboard>>>>
)
