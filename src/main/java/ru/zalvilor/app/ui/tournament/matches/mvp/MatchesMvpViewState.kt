/*
 * Implements MatchesMvpView as a recorder between the presenter and whatever views are attached.
 * Each method wraps its arguments in a ViewCommand and registers it in mViewCommands. It then
 * forwards the call to every attached view and reports it applied. The commands use
 * AddToEndStrategy, so each one stays queued and can be replayed in order on a view that attaches
 * later, for example after a screen rotation.
 */
package ru.zalvilor.app.ui.tournament.matches.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.games.Game

class `MatchesMvpView$$State` : MvpViewState<MatchesMvpView>(), MatchesMvpView {
	
	override fun showProgress(show: Boolean) {
		val command = ShowProgressCommand(show)
		// The command is registered before the attached-view check, so a call made while no view
		// is attached is still kept for replay.
		mViewCommands.beforeApply(command)
		// With no view attached, the method stops before afterApply and only the queued command
		// remains.
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showProgress(show)
		}
		// afterApply runs once, after every attached view has received the call.
		mViewCommands.afterApply(command)
	}
	
	override fun showError() {
		val command = ShowErrorCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showError()
		}
		mViewCommands.afterApply(command)
	}
	
	override fun showList(matches: List<Game>) {
		val command = ShowListCommand(matches)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showList(matches)
		}
		mViewCommands.afterApply(command)
	}
	
	override fun showMonth(month: String?) {
		val command = ShowMonthCommand(month)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showMonth(month)
		}
		mViewCommands.afterApply(command)
	}
	
	override fun showEmptyView(show: Boolean) {
		val command = ShowEmptyViewCommand(show)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.showEmptyView(show)
		}
		mViewCommands.afterApply(command)
	}
	
	override fun scrollToPosition(index: Int) {
		val command = ScrollToPositionCommand(index)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.scrollToPosition(index)
		}
		mViewCommands.afterApply(command)
	}
	
	/**
	 * Holds the progress flag so the same call can be replayed on a view that attaches later.
	 */
	inner class ShowProgressCommand(val show: Boolean) :
		ViewCommand<MatchesMvpView>("showProgress", AddToEndStrategy::class.java) {
		override fun apply(mvpView: MatchesMvpView) {
			mvpView.showProgress(show)
		}
	}
	
	inner class ShowErrorCommand :
		ViewCommand<MatchesMvpView>("showError", AddToEndStrategy::class.java) {
		override fun apply(mvpView: MatchesMvpView) {
			mvpView.showError()
		}
	}
	
	/**
	 * Holds a reference to the list it was given rather than a copy, so a later replay shows
	 * whatever that list contains then.
	 */
	inner class ShowListCommand(val matches: List<Game>) :
		ViewCommand<MatchesMvpView>("showList", AddToEndStrategy::class.java) {
		override fun apply(mvpView: MatchesMvpView) {
			mvpView.showList(matches)
		}
	}
	
	inner class ShowMonthCommand(val month: String?) :
		ViewCommand<MatchesMvpView>("showMonth", AddToEndStrategy::class.java) {
		override fun apply(mvpView: MatchesMvpView) {
			mvpView.showMonth(month)
		}
	}
	
	inner class ShowEmptyViewCommand(val show: Boolean) :
		ViewCommand<MatchesMvpView>("showEmptyView", AddToEndStrategy::class.java) {
		override fun apply(mvpView: MatchesMvpView) {
			mvpView.showEmptyView(show)
		}
	}
	
	/**
	 * Replaying this command scrolls a newly attached view to the stored index again.
	 */
	inner class ScrollToPositionCommand(val index: Int) :
		ViewCommand<MatchesMvpView>("scrollToPosition", AddToEndStrategy::class.java) {
		override fun apply(mvpView: MatchesMvpView) {
			mvpView.scrollToPosition(index)
		}
	}
}
