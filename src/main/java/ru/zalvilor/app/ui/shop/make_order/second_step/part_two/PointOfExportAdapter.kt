/*
 * Shows pickup points in a RecyclerView, one card per point, with a single selection. The adapter
 * keeps its own copy of the points and the currently selected point. bind compares each item with
 * selectedItem to choose the card border. Tapping a card makes that point the selection, redraws
 * every row, and reports the point through check with true. Tapping the geo area of a card reports
 * the point with false and leaves the selection unchanged.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.part_two

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.PointOfExportInfo

class PointOfExportAdapter(val check: (PointOfExportInfo, Boolean) -> Unit) :
    RecyclerView.Adapter<PointOfExportAdapter.PointOfExportViewHolder>() {

    /**
     * Filled only through setItemPointOfExportInfo, which copies the caller's list in. Later
     * changes to the caller's list do not show here until the method is called again.
     */
    private var listPointOfExportInfo: MutableList<PointOfExportInfo> = mutableListOf()
    /**
     * Compared with == in bind, so the highlight follows equals rather than list position. It is
     * not cleared when the list is replaced. A point equal to the old selection is therefore still
     * highlighted in the new list.
     */
    var selectedItem: PointOfExportInfo? = null

    override fun onBindViewHolder(holder: PointOfExportViewHolder, position: Int) {
        holder.bind(listPointOfExportInfo[position])
    }

    /**
     * Clears and refills the backing list, then redraws everything. An empty input leaves the list
     * empty and getItemCount returns 0.
     */
    fun setItemPointOfExportInfo(listPoint: List<PointOfExportInfo>) {
        listPointOfExportInfo.clear()
        listPointOfExportInfo.addAll(listPoint)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return listPointOfExportInfo.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointOfExportViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.shop_delivery_item, parent, false)
        return PointOfExportViewHolder(view)
    }

    inner class PointOfExportViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val deliveryName: TextView = view.findViewById(R.id.shop_delivery_name_textView)
        private val deliveryDescription: TextView =
            view.findViewById(R.id.shop_delivery_description_textView)
        private val deliveryPrice: TextView = view.findViewById(R.id.shop_delivery_price_textView)
        private val deliveryContainer: ConstraintLayout =
            view.findViewById(R.id.shop_delivery_container_constraintLayout)
        private val geoPointOfExportContainer: ConstraintLayout =
            view.findViewById(R.id.container_geo_pvz)

        fun bind(item: PointOfExportInfo) {
            // The geo area is made visible on every bind, whatever state a recycled view had
            // before.
            geoPointOfExportContainer.visibility = View.VISIBLE
            // The selected point gets the red border and all others the white one. Both branches
            // set the background, so recycled views never keep a stale border.
            if (item == selectedItem) {
                deliveryContainer.background = itemView.context.resources
                    .getDrawable(R.drawable.bg_red_border_12)
            } else {
                deliveryContainer.background = itemView.context.resources
                    .getDrawable(R.drawable.bg_white_border_12)
            }
            deliveryName.text = item.name
            deliveryDescription.text = "График работы:" + item.worktime
            deliveryPrice.text = "Адрес: " + item.address
            // The selection is set before notifyDataSetChanged. The redraw then moves the red
            // border from the old card to this one before the caller is told through check(item,
            // true).
            deliveryContainer.setOnClickListener {
                selectedItem = item
                notifyDataSetChanged()
                check(item, true)
            }
            // The false flag lets the caller tell a geo tap apart from a selection tap.
            // selectedItem stays as it was.
            geoPointOfExportContainer.setOnClickListener { check(item, false) }

        }
    }
}
