/*
 * Shows a list of SizeList rows in a RecyclerView, each inflated from size_list_item. One flag,
 * isChild, picks which of two column sets every row shows. setItems replaces the rows and the flag
 * together and then redraws all rows. The view holder reads the flag from the adapter each time it
 * binds.
 */
package ru.zalvilor.app.ui.shop.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R

class SizeListAdapter(
    var list: List<SizeList>
): RecyclerView.Adapter<SizeListAdapter.SizeListViewHolder>() {

    /**
     * Every SizeListViewHolder reads this when it binds, since the holder is an inner class. True
     * shows size, height and age; false shows the ordering and Russian size columns. Chest, waist
     * and hips show in both modes.
     */
    var isChild = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeListViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.size_list_item,
                parent,
                false
            )

        return SizeListViewHolder(view)
    }

    override fun onBindViewHolder(holder: SizeListViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    fun setItems(items: List<SizeList>, isChild: Boolean) {
        // The flag is stored before notifyDataSetChanged, so the rows redrawn by that call already
        // use the new column set.
        this.isChild = isChild
        list = items
        notifyDataSetChanged()
    }

    inner class SizeListViewHolder(view: View): RecyclerView.ViewHolder(view) {

        val size: TextView = view.findViewById(R.id.size_l_textView)
        val height: TextView = view.findViewById(R.id.height_l_textView)
        val age: TextView = view.findViewById(R.id.age_l_textView)
        val forOrder: TextView = view.findViewById(R.id.for_order_textView)
        val russian: TextView = view.findViewById(R.id.russian_textView)
        val chest: TextView = view.findViewById(R.id.chest_textView)
        val waist: TextView = view.findViewById(R.id.waist_textView)
        val hips: TextView = view.findViewById(R.id.hips_textView)

        fun bind(item: SizeList) {
            // Both branches set all five toggled columns on every bind, because RecyclerView
            // reuses holders. Without that, a recycled row would keep the column visibility of the
            // mode it was last bound in.
            if (isChild) {
                size.visibility = View.VISIBLE
                height.visibility = View.VISIBLE
                age.visibility = View.VISIBLE
                forOrder.visibility = View.GONE
                russian.visibility = View.GONE
                size.text = item.size
                height.text = item.height
                age.text = item.age
                chest.text = item.chest
                waist.text = item.waist
                hips.text = item.hips
            }
            else {
                size.visibility = View.GONE
                height.visibility = View.GONE
                age.visibility = View.GONE
                forOrder.visibility = View.VISIBLE
                russian.visibility = View.VISIBLE
                forOrder.text = item.forOrder
                russian.text = item.russian
                chest.text = item.chest
                waist.text = item.waist
                hips.text = item.hips
            }
        }

    }
}
