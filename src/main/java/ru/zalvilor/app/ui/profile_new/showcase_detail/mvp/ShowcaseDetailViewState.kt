/*
 * Holds the product detail load state and the card balance shown by the detail screen.
 */
package ru.zalvilor.app.ui.profile_new.showcase_detail.mvp

import ru.zalvilor.app.domain.privileges.DetailProductForPoints
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class ShowcaseDetailViewState(
    val productDetail: DataState<DetailProductForPoints>,
    val cardBalance: Int
)
