/*
 * Shows ManagerOrTrainer items in a RecyclerView, inflating item_list_manager per row and passing
 * the one shared click listener to every ManagementViewHolder.
 */
package ru.zalvilor.app.ui.management

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R

class ManagementAdapter(val clickListener: ManagementClickListener) :
    RecyclerView.Adapter<ManagementViewHolder>() {

    /**
     * Filled by copying, so later changes to the caller's list do not change what the adapter
     * shows.
     */
    private var management: MutableList<ManagerOrTrainer> = mutableListOf()

    interface ManagementClickListener {
        fun onManagerClicked(manager: ManagerOrTrainer)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ManagementViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(
            R.layout.item_list_manager, parent, false
        )
        return ManagementViewHolder(inflater, clickListener)
    }

    override fun getItemCount() = management.size

    override fun onBindViewHolder(
        viewHolder: ManagementViewHolder,
        position: Int
    ) {
        viewHolder.bind(management[position])
    }

    fun setManagement(list: List<ManagerOrTrainer>) {
        management.clear()
        management.addAll(list)
        // Redraws every row, because no per-item change is tracked.
        notifyDataSetChanged()
    }
}
