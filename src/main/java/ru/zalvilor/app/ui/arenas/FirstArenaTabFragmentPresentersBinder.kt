/*
 * Tells the MVP library how to fill FirstArenaTabFragment's presenter field: one local
 * FirstArenaPresenter, built by the fragment's providePresenter and assigned back to that field.
 */
package ru.zalvilor.app.ui.arenas

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `FirstArenaTabFragment$$PresentersBinder` : PresenterBinder<FirstArenaTabFragment>() {
	override fun getPresenterFields(): MutableList<PresenterField<FirstArenaTabFragment>> = mutableListOf(
		presenterBinder()
	)

	/**
	 * Describes the field named presenter, with local scope and no tag.
	 */
	inner class presenterBinder : PresenterField<FirstArenaTabFragment>(
		"presenter",
		PresenterType.LOCAL,
		null,
		FirstArenaPresenter::class.java
	) {
		override fun bind(target: FirstArenaTabFragment, presenter: MvpPresenter<*>) {
			target.presenter = presenter as FirstArenaPresenter
		}

		override fun providePresenter(delegated: FirstArenaTabFragment): MvpPresenter<*> {
			return delegated.providePresenter()
		}
	}
}
