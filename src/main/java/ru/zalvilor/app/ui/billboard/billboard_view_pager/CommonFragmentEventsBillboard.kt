/*
 * Holds one pager page: it asks its presenter for billboards, using the idType kept in the
 * arguments, and lists them in a vertical RecyclerView. onViewCreated starts the request and
 * builds the adapter. The presenter then calls onLoadBillboardsTypes or onLoadAllBillboards, and
 * either one fills the adapter and attaches it to the list. A tap on a row button opens the link
 * in CommonWebViewFragment inside main_container and adds it to the back stack.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import androidx.recyclerview.widget.LinearLayoutManager

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter

import kotlinx.android.synthetic.main.fragment_common_events_billboard.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboards
import ru.zalvilor.app.ui.arena_video.CommonWebViewFragment
import ru.zalvilor.app.ui.billboard.billboard_view_pager.mvp.CommonFragmentMvpView
import ru.zalvilor.app.ui.billboard.billboard_view_pager.mvp.CommonFragmentPresenter
import ru.zalvilor.app.ui.main.MainActivity

/**
 * idType picks the billboards this page loads. The constructor keeps it in the arguments, which a
 * page re-created by the fragment manager still has.
 */
class CommonFragmentEventsBillboard() : MvpAppCompatFragment(), CommonFragmentMvpView {
    constructor(idType: Int) : this() { arguments = bundleOf("idType" to idType) }
    /**
     * requireArguments throws if no arguments were set. If the bundle has no "idType" key, getInt
     * returns 0.
     */
    private val idType get() = requireArguments().getInt("idType")
    @InjectPresenter
    lateinit var presenter: CommonFragmentPresenter
    /**
     * This is null until onInitView creates it; the load callbacks use ?. so they don't fail while
     * it is still null.
     */
    var adapter: CommonFragmentBillboardAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The host must be MainActivity, or the cast throws ClassCastException; its
        // getLocalInflater supplies the inflater.
        return (activity as MainActivity).getLocalInflater(inflater).inflate(R.layout.fragment_common_events_billboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitView()
    }

    private fun onInitView() {
        // idType -1 requests billboards of all types
        if (idType == -1) presenter.getAllBillboards() else presenter.getBillboardsTypes(idType)
        adapter = CommonFragmentBillboardAdapter{ link ->
            try {
                // The transaction is added to the back stack so that Back returns to the billboard
                // list. Any exception from building or committing it is caught and dropped, so the
                // tap then does nothing.
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.main_container, CommonWebViewFragment.newInstance(link))
                    .addToBackStack(null)
                    .commit()
            } catch (e: Exception) {}
        }
    }

    /**
     * The layout manager and adapter are set again on every result. view!! throws if a result
     * arrives after the view is destroyed.
     */
    override fun onLoadBillboardsTypes(billboards: List<Billboard>) {
        adapter?.setBillboards(billboards)
        view!!.recycler_events_bilboard.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.recycler_events_bilboard.adapter = adapter
    }

    override fun onLoadAllBillboards(billboards: Billboards) {
        // Only the events field of the combined Billboards result is shown.
        adapter?.setBillboards(billboards.events)
        view!!.recycler_events_bilboard.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.recycler_events_bilboard.adapter = adapter
    }

}
