/*
 * Stands between the presenter and the attached FirstArenaView screens. Each method wraps its
 * arguments in a matching command, passes it to mViewCommands.beforeApply, calls the same method
 * on every attached view, then passes it to afterApply. Every command uses AddToEndStrategy with
 * its method name as tag, and its apply repeats the original call, so commands kept by
 * mViewCommands can be replayed to a view that attaches later.
 */
package ru.zalvilor.app.ui.arenas

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import kotlin.Pair

import ru.zalvilor.app.domain.arenas.ArenasInfo

@Suppress("INAPPLICABLE_JVM_NAME")
@JvmSuppressWildcards(false)
class `FirstArenaView$$State` : MvpViewState<FirstArenaView>(), FirstArenaView {
	override fun inProgress(inProgress: Boolean) {
		val command = InProgressCommand(inProgress)
		// beforeApply runs before the view check, so the command reaches mViewCommands even when
		// no view is attached.
		mViewCommands.beforeApply(command)
		// With no views attached the method returns here, skipping both the view calls and
		// afterApply.
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view!!.inProgress(inProgress)
		}
		mViewCommands.afterApply(command)
	}

	override fun arenasLoaded(arenas: MutableList<ArenasInfo>, isLastPage: Boolean) {
		// The command keeps the list and the flag it was given and hands both back when it is
		// replayed.
		val command = ArenasLoadedCommand(arenas, isLastPage)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view!!.arenasLoaded(arenas, isLastPage)
		}
		mViewCommands.afterApply(command)
	}

	override fun clearList() {
		val command = ClearListCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view!!.clearList()
		}
		mViewCommands.afterApply(command)
	}

	override fun onError() {
		val command = OnErrorCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view!!.onError()
		}
		mViewCommands.afterApply(command)
	}

	override fun loadMap(arenas: ArenasInfo) {
		val command = LoadMapCommand(arenas)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view!!.loadMap(arenas)
		}
		mViewCommands.afterApply(command)
	}

	override fun typeLoaded(list: List<Pair<String, String>>) {
		val command = TypeLoadedCommand(list)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view!!.typeLoaded(list)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * Each command class stores the arguments of one call in fields and, in apply, calls the same
	 * method with them on the given view.
	 */
	inner class InProgressCommand(@JvmField val inProgress: Boolean) : ViewCommand<FirstArenaView>(
		"inProgress", AddToEndStrategy::class.java
	) {
		override fun apply(mvpView: FirstArenaView) {
			mvpView.inProgress(inProgress)
		}
	}

	inner class ArenasLoadedCommand(@JvmField val arenas: MutableList<ArenasInfo>, @JvmField val isLastPage: Boolean) : ViewCommand<FirstArenaView>(
		"arenasLoaded", AddToEndStrategy::class.java
	) {
		override fun apply(mvpView: FirstArenaView) {
			mvpView.arenasLoaded(arenas, isLastPage)
		}
	}

	inner class ClearListCommand : ViewCommand<FirstArenaView>(
		"clearList", AddToEndStrategy::class.java
	) {
		override fun apply(mvpView: FirstArenaView) {
			mvpView.clearList()
		}
	}

	inner class OnErrorCommand : ViewCommand<FirstArenaView>(
		"onError", AddToEndStrategy::class.java
	) {
		override fun apply(mvpView: FirstArenaView) {
			mvpView.onError()
		}
	}

	inner class LoadMapCommand(@JvmField val arenas: ArenasInfo) : ViewCommand<FirstArenaView>(
		"loadMap", AddToEndStrategy::class.java
	) {
		override fun apply(mvpView: FirstArenaView) {
			mvpView.loadMap(arenas)
		}
	}

	inner class TypeLoadedCommand(@JvmField val list: List<Pair<String, String>>) : ViewCommand<FirstArenaView>(
		"typeLoaded", AddToEndStrategy::class.java
	) {
		override fun apply(mvpView: FirstArenaView) {
			mvpView.typeLoaded(list)
		}
	}
}
