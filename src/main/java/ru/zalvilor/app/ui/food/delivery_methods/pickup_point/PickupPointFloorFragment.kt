/*
 * Shows the pickup points of one floor as a vertical list, and opens a place-issue dialog for the
 * tapped point. newInstance stores the floor container in the arguments. Once the view exists,
 * initView reads it back, sorts its points by name and hands both to the section adapter. The
 * parent pager calls update when this floor's tab is selected or reselected, which redraws the
 * list.
 */
package ru.zalvilor.app.ui.food.delivery_methods.pickup_point

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.food.CashStation
import ru.zalvilor.app.domain.food.CashStationContainer
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter.PickupPoint
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter.PickupPointFloorSectionContainer
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter.PickupPointSectionInFloorAdapter
import ru.zalvilor.app.ui.food.dialogs.SelectPlaceIssueDialog

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Implements PickupPointUpdate so the parent's tab adapter can refresh this page without knowing
 * its concrete type.
 */
class PickupPointFloorFragment : Fragment(R.layout.fragment_pickup_point_floor), PickupPointUpdate {
    /**
     * Stays null until initView has run, so an earlier update call does nothing.
     */
    var adapterPickup: PickupPointSectionInFloorAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    fun initView() {
        // With no ARG_PARAM1 value the list is never built; requireArguments throws if the
        // fragment has no arguments at all.
        if (requireArguments().getSerializable(ARG_PARAM1) != null) {
            requireArguments().apply {
                val containerFloor =
                    (getSerializable(ARG_PARAM1) as PickupPointFloorSectionContainer).data
                val sectionContainer =
                    getSerializable(ARG_PARAM1) as PickupPointFloorSectionContainer
                // Sorting is by plain string comparison, so points named "10" and "9" come out as
                // "10", "9".
                val floorSorted = containerFloor.sortedBy {
                    it.name
                }

                // The adapter gets both the whole container and the sorted point list; each tap on
                // a point is routed to showDialogGeoPoint.
                adapterPickup = PickupPointSectionInFloorAdapter(sectionContainer, floorSorted) {
                    showDialogGeoPoint(it)
                }
                // view is non-null here because initView runs from onViewCreated.
                view!!.findViewById<RecyclerView>(R.id.section_in_floor_recyclerView).layoutManager =
                    LinearLayoutManager(context)
                view!!.findViewById<RecyclerView>(R.id.section_in_floor_recyclerView).adapter =
                    adapterPickup
            }
        }

    }

    /**
     * The dialog takes a CashStationContainer, so only the id, the name (shown by the dialog, and
     * as description) and route image carry over; other fields stay null.
     */
    private fun showDialogGeoPoint(selectedPoint: PickupPoint) {
        val cashStation = CashStation(
            id = selectedPoint.cash_station_id,
            service_areas = null,
            ident = null,
            name = selectedPoint.name,
            mobile_app_name = null,
            description = selectedPoint.name,
            active = null,
            cash_group = null,
            route_image = selectedPoint.route_image,
        )

        SelectPlaceIssueDialog.newInstance(
            CashStationContainer(listOf(cashStation))
        ).show(
            requireFragmentManager(),
            null
        )
    }

    /**
     * This factory is the only place that fills ARG_PARAM1, which initView expects.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: PickupPointFloorSectionContainer) =
            PickupPointFloorFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                }
            }
    }

    /**
     * Rebinds every row of the current list.
     */
    override fun update() {
        adapterPickup?.notifyDataSetChanged()
    }
}
