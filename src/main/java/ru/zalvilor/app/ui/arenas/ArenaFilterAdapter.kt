/*
 * Shows string pairs as clickable rows labelled with each pair's second value, and passes the
 * whole pair of a tapped row to the typeSelected callback.
 */
package ru.zalvilor.app.ui.arenas

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.ui.common.BaseListAdapter

class ArenaFilterAdapter(val typeSelected: (Pair<String, String>) -> Unit) :
    BaseListAdapter<Pair<String, String>, ArenaFilterAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.item_service_type))

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), Bindable<Any> {
        // Set by bind before the row is shown, and read by the click listener, so a click on a
        // holder that was never bound would throw.
        private lateinit var item: Pair<String, String>

        init {
            itemView.setOnClickListener {
                typeSelected(item)
            }
        }

        override fun bind(item: Any) = bind(item as Pair<String, String>)

        fun bind(item: Pair<String, String>) {
            this.item = item

            itemView.findViewById<TextView>(R.id.textServiceArena).text = item.second
        }
    }
}
