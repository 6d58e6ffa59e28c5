/*
 * RecyclerView adapter that shows each Category's title in an item_category row and passes the
 * tapped category to the categorySelected callback.
 */
package ru.zalvilor.app.ui.media

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.ui.common.BaseListAdapter

class CategoryAdapter(val categorySelected: (Category) -> Unit) : BaseListAdapter<Category, CategoryAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_category))
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), BaseListAdapter.Bindable<Category> {

        private lateinit var item: Category

        /**
         * The listener is set once per holder and reads item at click time, so after rebinding it
         * reports the currently bound category; item must be bound before any click.
         */
        init {
            itemView.setOnClickListener { categorySelected(item) }
        }

        override fun bind(item: Category) {
            this.item = item
            itemView.findViewById<TextView>(R.id.text).text = item.title
        }
    }
}
