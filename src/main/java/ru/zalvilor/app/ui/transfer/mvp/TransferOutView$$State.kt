/*
 * Records each call on TransferOutView as a command and forwards it to every attached view, so a
 * view that attaches later can be brought up to date from the queue. Each method follows the same
 * steps: build a command, hand it to mViewCommands.beforeApply, call the views if any, then call
 * afterApply. All seven commands use AddToEndStrategy, which appends each command to the queue and
 * keeps it there.
 */
package ru.zalvilor.app.ui.transfer.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.seasons.Season
import ru.zalvilor.app.domain.transfers.Transfer

class `TransferOutView$$State` : MvpViewState<TransferOutView>(), TransferOutView {
	override fun setTextView(text: String) {
		val command = SetTextViewCommand(text)
		// beforeApply runs even when no view is attached, so the command is queued for replay.
		// With AddToEndStrategy repeated calls pile up: two onError calls made while detached
		// replay as two errors on attach.
		mViewCommands.beforeApply(command)
		// afterApply is reached only when at least one view received the call directly.
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.setTextView(text)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun transfersLoaded(transfers: List<Transfer>, isLastPage: Boolean) {
		val command = TransfersLoadedCommand(transfers, isLastPage)
		mViewCommands.beforeApply(command)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.transfersLoaded(transfers, isLastPage)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun inProgress(inProgress: Boolean) {
		val command = InProgressCommand(inProgress)
		mViewCommands.beforeApply(command)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.inProgress(inProgress)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun seasonsLoaded(seasons: List<Season>) {
		val command = SeasonsLoadedCommand(seasons)
		mViewCommands.beforeApply(command)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.seasonsLoaded(seasons)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun clearList() {
		val command = ClearListCommand()
		mViewCommands.beforeApply(command)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.clearList()
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun onError() {
		val command = OnErrorCommand()
		mViewCommands.beforeApply(command)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.onError()
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun showNoData() {
		val command = ShowNoDataCommand()
		mViewCommands.beforeApply(command)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.showNoData()
			}
			mViewCommands.afterApply(command)
		}
	}

	/**
	 * The first constructor argument is the command's tag and the second is the strategy class
	 * that decides how the command is kept in the queue; apply replays the stored arguments on a
	 * view.
	 */
	inner class SetTextViewCommand(val text: String) : ViewCommand<TransferOutView>(
		"setTextView",
		AddToEndStrategy::class.java
	) {
		override fun apply(mvpView: TransferOutView) {
			mvpView.setTextView(text)
		}
	}

	/**
	 * Holds the list and the isLastPage flag exactly as given, so a replay passes the same values.
	 */
	inner class TransfersLoadedCommand(val transfers: List<Transfer>, val isLastPage: Boolean) :
		ViewCommand<TransferOutView>(
			"transfersLoaded",
			AddToEndStrategy::class.java
		) {
		override fun apply(mvpView: TransferOutView) {
			mvpView.transfersLoaded(transfers, isLastPage)
		}
	}

	/**
	 * Replay keeps call order, so a queued inProgress(true) followed by inProgress(false) ends
	 * with progress hidden.
	 */
	inner class InProgressCommand(val inProgress: Boolean) : ViewCommand<TransferOutView>(
		"inProgress",
		AddToEndStrategy::class.java
	) {
		override fun apply(mvpView: TransferOutView) {
			mvpView.inProgress(inProgress)
		}
	}

	inner class SeasonsLoadedCommand(val seasons: List<Season>) : ViewCommand<TransferOutView>(
		"seasonsLoaded",
		AddToEndStrategy::class.java
	) {
		override fun apply(mvpView: TransferOutView) {
			mvpView.seasonsLoaded(seasons)
		}
	}

	inner class ClearListCommand : ViewCommand<TransferOutView>(
		"clearList",
		AddToEndStrategy::class.java
	) {
		override fun apply(mvpView: TransferOutView) {
			mvpView.clearList()
		}
	}

	inner class OnErrorCommand : ViewCommand<TransferOutView>(
		"onError",
		AddToEndStrategy::class.java
	) {
		override fun apply(mvpView: TransferOutView) {
			mvpView.onError()
		}
	}

	inner class ShowNoDataCommand : ViewCommand<TransferOutView>(
		"showNoData",
		AddToEndStrategy::class.java
	) {
		override fun apply(mvpView: TransferOutView) {
			mvpView.showNoData()
		}
	}
}
