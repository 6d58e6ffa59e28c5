/*
 * Callbacks for a transfer screen: a loaded season list or a load error.
 */
package ru.zalvilor.app.ui.transfer.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.seasons.ListSeasons

interface TransferView : MvpView {
    fun onSeasonLoaded(list: ListSeasons)
    fun onError()
}
