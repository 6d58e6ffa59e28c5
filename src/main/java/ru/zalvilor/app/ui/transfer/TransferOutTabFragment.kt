/*
 * Shows the outgoing transfers tab: the presenter reports through the view methods, which switch
 * between the list, a swipe-refresh spinner, an error view and a no-data view. A load starts on a
 * swipe or when the parent's shared status becomes NEWDATE. In the NEWDATE case, this tab also
 * sets the status back to LASTDATE and writes the season label itself. Seasons are picked through
 * a SeasonsDialog opened in seasonsLoaded, and the choice returns through onSeasonSelected.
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
import ru.zalvilor.app.ui.transfer.mvp.TransferOutTabPresenter
import ru.zalvilor.app.ui.transfer.mvp.TransferOutView

class TransferOutTabFragment :
    BaseScreen(), TransferOutView, SeasonsDialog.SeasonListener, SeasonDialogDelegate {

    @InjectPresenter
    lateinit var presenter: TransferOutTabPresenter

    @ProvidePresenter
    fun providePresenter(): TransferOutTabPresenter {
        // Needs an attached fragment, because requireContext throws otherwise.
        return TransferOutTabPresenter(requireContext())
    }

    override val layout get() = R.layout.screen_tab_transfer_out

    lateinit var transferAdapter: TransferAdapterInOut

    /** The season text of the parent TransferFragment's current view, found when it is written. */
    val textFilter: TextView
        get() = requireParentFragment().requireView().findViewById(R.id.transfer_season)

    override fun onInitView(view: View) {
        // Only NEWDATE triggers a reload, with this fragment's view as lifecycle owner.
        statusAdapter.observe(viewLifecycleOwner, { status ->
            if (status == FilterStatus.NEWDATE) {
                presenter.selectSeason(
                    SEASON
                )
                // Any observer that receives the current value after this sees LASTDATE and does
                // not reload.
                statusAdapter.value =
                    FilterStatus.LASTDATE
                // For a SEASON with start_year 1 and end_year 2, the label reads "1-2".
                textFilter.text =
                    ("${SEASON.start_year}-${SEASON.end_year}")
                presenter.getTransfers()
                // Stays on until transfersLoaded or showNoData turns it off.
                inProgress(true)
            }
        })
        transferAdapter = TransferAdapterInOut("out")
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = transferAdapter
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.transfer_out_swipe_refresh).apply {
            setOnRefreshListener {
                presenter.refresh()
            }
        }
    }

    override fun transfersLoaded(transfers: List<Transfer>, isLastPage: Boolean) {
        if (transfers.isEmpty()) {
            // Stale rows are cleared so they do not sit under the no-data placeholder.
            showNoData()
            transferAdapter.setItems(listOf())
        } else {
            inProgress(false)
            requireView().findViewById<NestedScrollView>(R.id.placeholderScrollView)
                .visible(false)
            transferAdapter.setItems(transfers)
            showError(false)
        }
    }

    override fun inProgress(inProgress: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.transfer_out_swipe_refresh).isRefreshing =
            inProgress
    }

    override fun clearList() {
        transferAdapter.setItems(listOf())
    }

    override fun onError() {
        // Loaded rows stay visible on error; the error view appears only over an empty list.
        if (transferAdapter.itemCount == 0) {
            showError(true)
        }
    }

    private fun showError(show: Boolean) {
        requireView().findViewById<View>(R.id.transfer_out_error).visible(show)
        requireView().findViewById<NestedScrollView>(R.id.placeholderScrollView).visible(show)
    }

    override fun onSeasonSelected(season: Season) {
        presenter.selectSeason(season)
    }

    override fun showSeasonDialog() {
        presenter.showSeasonDialog()
    }

    override fun showNoData() {
        // Clearing the spinner and the error view leaves only the no-data view in the placeholder.
        inProgress(false)
        requireView().findViewById<View>(R.id.transfer_out_error).visible(false)
        requireView().findViewById<NestedScrollView>(R.id.placeholderScrollView).visible(true)
        requireView().findViewById<View>(R.id.transfer_out_no_data).visible(true)
    }

    override fun seasonsLoaded(seasons: List<Season>) {
        // With no seasons, the no-data view is shown and no dialog opens.
        if (seasons.isEmpty()) {
            requireView().findViewById<View>(R.id.transfer_out_no_data).visibility = View.VISIBLE
        } else {
            // requireFragmentManager throws when the fragment is not attached. The chosen season
            // comes back through onSeasonSelected, since this fragment is the listener.
            SeasonsDialog.newInstance(ArrayList(seasons), this).show(requireFragmentManager(), null)
            requireView().findViewById<View>(R.id.transfer_out_no_data).visibility = View.INVISIBLE
        }
    }

    override fun setTextView(text: String) {
        // Writes to the parent's label, so the parent fragment and its view must exist.
        textFilter.text = text
    }

    override fun onDismiss() {}
}
