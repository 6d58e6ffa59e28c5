/*
 * Fetches the season list for the transfer screen and passes it to the view. Each error is shown
 * through onError, and retry then resubscribes to the fetch without limit.
 */
package ru.zalvilor.app.ui.transfer.mvp

import com.arellomobile.mvp.InjectViewState
import ru.zalvilor.app.data.gateway.SeasonGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class TransferPresenter : ReactivePresenter<TransferView>() {

	fun loadCurrentSeason() {
		SeasonGateway
			.getSeasons()
			.asyncQuery()
			.globalReload()
			.doOnNext { seasons -> viewState.onSeasonLoaded(seasons) }
			.doOnError { viewState.onError() }
			.retry()
			.subscribe()
			.untilDestroy()
	}
}
