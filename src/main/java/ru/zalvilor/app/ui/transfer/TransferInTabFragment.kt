/*
 * Shows the incoming transfers tab: the presenter reports through the view methods, which switch
 * the screen between the list, a swipe-refresh spinner, an error view and a no-data view. A load
 * starts on a swipe or when the parent's shared status becomes NEWDATE. Seasons are picked through
 * seasonsLoaded, which opens a SeasonsDialog with this fragment as listener, and the choice
 * returns through onSeasonSelected.
 */
package ru.zalvilor.app.ui.transfer

import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.seasons.Season
import ru.zalvilor.app.domain.transfers.Transfer
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.common.BaseScreen
import ru.zalvilor.app.ui.transfer.TransferFragment.Companion.SEASON
import ru.zalvilor.app.ui.transfer.TransferFragment.Companion.statusAdapter
import ru.zalvilor.app.ui.transfer.adapter.TransferAdapterInOut
import ru.zalvilor.app.ui.transfer.mvp.TransferInTabPresenter
import ru.zalvilor.app.ui.transfer.mvp.TransferInView

class TransferInTabFragment : BaseScreen(),
    TransferInView, SeasonsDialog.SeasonListener,
    SeasonDialogDelegate {

    @InjectPresenter
    lateinit var presenter: TransferInTabPresenter

    @ProvidePresenter
    fun providePresenter(): TransferInTabPresenter {
        // requireContext throws if the fragment is not attached, so the presenter can only be
        // built while it is.
        return TransferInTabPresenter(requireContext())
    }

    override val layout get() = R.layout.screen_tab_transfer_come

    lateinit var transferAdapter: TransferAdapterInOut

    /** The season text of the parent TransferFragment's current view, found when it is written. */
    val textFilter: TextView
        get() = requireParentFragment().requireView().findViewById(R.id.transfer_season)

    override fun onInitView(view: View) {
        // Observed with the view lifecycle as owner. Only NEWDATE triggers a reload: the
        // shared SEASON is selected before transfers are fetched, and the spinner stays on until
        // transfersLoaded or showNoData turns it off.
        statusAdapter.observe(viewLifecycleOwner, { status ->
            if (status == FilterStatus.NEWDATE) {
                presenter.selectSeason(SEASON)
                presenter.getTransfers()
                inProgress(true)
            }
        })
        transferAdapter = TransferAdapterInOut("in")
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = transferAdapter
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.transfer_come_swipe_refresh).apply {
            setOnRefreshListener {
                // Only the presenter is told about the swipe. transfersLoaded clears the spinner
                // the swipe starts, either directly or through showNoData when the list is empty.
                presenter.refresh()
            }
        }
    }

    override fun transfersLoaded(transfers: List<Transfer>, isLastPage: Boolean) {
        // Rows from an earlier load are dropped so they do not show under the no-data placeholder.
        if (transfers.isEmpty()) {
            showNoData()
            transferAdapter.setItems(listOf())
        } else {
            // The placeholder container is shown together with the error and no-data views, so it
            // is hidden before the rows appear.
            requireView().findViewById<NestedScrollView>(R.id.placeholderScrollView)
                .visible(false)
            inProgress(false)
            transferAdapter.setItems(transfers)
            showError(false)
        }
    }

    override fun inProgress(inProgress: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.transfer_come_swipe_refresh).isRefreshing =
            inProgress
    }

    override fun clearList() {
        transferAdapter.setItems(listOf())
    }

    override fun onError() {
        // An error replaces the list only when the list is empty; loaded rows stay on screen.
        if (transferAdapter.itemCount == 0) {
            showError(true)
        }
    }

    private fun showError(show: Boolean) {
        requireView().findViewById<View>(R.id.transfer_in_error).visible(show)
        requireView().findViewById<NestedScrollView>(R.id.placeholderScrollView).visible(show)
    }

    override fun onSeasonSelected(season: Season) {
        presenter.selectSeason(season)
    }

    override fun showSeasonDialog() {
        presenter.showSeasonDialog()
    }

    override fun seasonsLoaded(seasons: List<Season>) {
        // Without seasons, only the no-data view appears and no dialog opens.
        if (seasons.isEmpty()) {
            requireView().findViewById<View>(R.id.transfer_in_no_data).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.transfer_in_no_data).visibility = View.INVISIBLE
            // This fragment is passed as the dialog's listener, so a chosen season comes back
            // through onSeasonSelected. fragmentManager!! throws if the fragment is detached.
            SeasonsDialog
                .newInstance(ArrayList(seasons), this)
                .show(fragmentManager!!, null)
        }
    }

    override fun setTextView(text: String) {
        // Needs the parent fragment and its view to exist, since textFilter uses
        // requireParentFragment and requireView.
        textFilter.text = text
    }

    override fun showNoData() {
        // The spinner and error view are cleared first, so only the no-data view shows in the
        // placeholder.
        inProgress(false)
        requireView().findViewById<View>(R.id.transfer_in_error).visible(false)
        requireView().findViewById<NestedScrollView>(R.id.placeholderScrollView)
            .visible(true)
        requireView().findViewById<View>(R.id.transfer_in_no_data).visible(true)
    }

    override fun onDismiss() {}
}
