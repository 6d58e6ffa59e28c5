/*
 * Callbacks a Moxy view implements to receive a loaded product detail or an error.
 */
package ru.zalvilor.app.ui.profile_new.showcase_detail.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.privileges.DetailProductForPoints

interface ShowcaseDetailMvpView : MvpView {
    fun onLoadDetailInfo(item: DetailProductForPoints)
    fun onError()
}
