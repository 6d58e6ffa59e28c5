/*
 * Loads the games for one calendar month at a time and pushes the results to MatchesMvpView.
 * currentDate is the month cursor. The next and previous methods move it by one month before
 * loading, while loadCurrentMonth reloads it as it is. Each request runs on the io scheduler and
 * its result is handled on the main thread. Its Disposable goes into one CompositeDisposable,
 * which onDestroy disposes.
 */
package ru.zalvilor.app.ui.tournament.matches.mvp

import android.util.Log

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.TimeZone

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import ru.zalvilor.app.common.utils.monthToShowString
import ru.zalvilor.app.data.gateway.GamesGateway
import ru.zalvilor.app.domain.games.Game

import timber.log.Timber

@InjectViewState
class MatchesPresenter : MvpPresenter<MatchesMvpView>() {
	
	/**
	 * Starts at the device's current time zone and date. Joda month shifts keep the day of month,
	 * clamped to the target month's length, for example Jan 31 plus one month gives the last day
	 * of February.
	 */
	private var currentDate: DateTime = DateTime.now(DateTimeZone.forTimeZone(TimeZone.getDefault()))
	private val disposables = CompositeDisposable()
	
	override fun onDestroy() {
		disposables.dispose()
		super.onDestroy()
	}
	
	/**
	 * month defaults to null, which is passed on unchanged to showMonth.
	 */
	fun showGames(games: List<Game>, month: String? = null) {
		viewState.showProgress(false)
		viewState.showList(games)
		viewState.showMonth(month)
	}
	
	/**
	 * Loads the month currentDate points to, which after next or previous calls is no longer
	 * today's month.
	 */
	fun loadCurrentMonth() {
		loadMatches()
	}
	
	fun loadNextMonth() {
		currentDate = currentDate.plusMonths(1)
		loadMatches()
	}
	
	fun loadPreviousMonth() {
		currentDate = currentDate.minusMonths(1)
		loadMatches()
	}
	
	private fun loadMatches() {
		Log.i("tag", " loadMatches currentDate " + currentDate)
		viewState.showProgress(true)
		viewState.showEmptyView(false)
		// In RxJava the request runs on the io thread wherever subscribeOn appears in the chain,
		// and observeOn delivers the result to the main thread.
		val single = GamesGateway.getGamesByMonth(currentDate)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
		
		disposables.add(
			single.subscribe({
				viewState.showProgress(false)
				// A null response is shown as an error, with the empty view left hidden.
				if (it == null) {
					viewState.showError()
					return@subscribe
				}
				
				// The empty view is shown when the month has no games, and showGames still sends
				// the empty list and the month label.
				viewState.showEmptyView(it.results.isEmpty())
				showGames(it.results, monthToShowString(currentDate))
				if (it.results.isEmpty()) {
				}
			}, { throwable ->
				viewState.showProgress(false)
				viewState.showError()
				Timber.e(throwable)
			})
		)
	}
	
	/**
	 * Starting at currentDate's day of month, it checks up to eight consecutive day numbers and
	 * stops at the first one with a game.
	 */
	private fun scrollToCurrentDay(games: List<Game>) {
		var dayOfMonth: Int = currentDate.dayOfMonth
		for (i in 0..7) {
			val position = games.indexOfFirst { it.dateTimeStart.dayOfMonth == dayOfMonth }
			if (position != -1) {
				break
			} else {
				dayOfMonth++
			}
		}
	}
}
