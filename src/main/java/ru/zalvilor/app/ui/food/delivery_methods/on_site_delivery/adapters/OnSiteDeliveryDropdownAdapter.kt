/*
 * Shows a list of strings as tappable dropdown rows and passes the tapped row's text to the
 * callback given to the constructor. Callers replace the whole list through setItemsForDisplaying,
 * which redraws every row. Each row hides its divider when it is the last one in the list.
 */
package ru.zalvilor.app.ui.food.delivery_methods.on_site_delivery.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.on_site_delivery_dropdown_item.view.*

import ru.zalvilor.app.R

class OnSiteDeliveryDropdownAdapter(val onclickSite: (title: String) -> Unit) :
    RecyclerView.Adapter<OnSiteDeliveryDropdownAdapter.OnSiteDeliveryDropdownViewHolder>() {

    private var items: List<String> = listOf()
    /**
     * Stores the list reference as is, and notifyDataSetChanged rebinds every row because no diff
     * is computed.
     */
    fun setItemsForDisplaying(list: List<String>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OnSiteDeliveryDropdownViewHolder {
        return OnSiteDeliveryDropdownViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.on_site_delivery_dropdown_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: OnSiteDeliveryDropdownViewHolder, position: Int) {
        holder.onBind(items[position], position)
    }

    inner class OnSiteDeliveryDropdownViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        fun onBind(item: String?, position: Int) {
            itemView.title_on_site_dilivery_dropdown.text = item ?: ""
            itemView.container_on_site_dilivery_dropdown.setOnClickListener {
                // Reads the text back from the view, so a null item reports an empty string.
                onclickSite(itemView.title_on_site_dilivery_dropdown.text.toString())
            }
            // With three items, only position 2 hides view91; the else branch resets visibility
            // because recycled views keep their earlier state.
            if (position == items.size - 1) {
                itemView.view91.visibility = View.INVISIBLE
            } else {
                itemView.view91.visibility = View.VISIBLE
            }
        }
    }
}
