/*
 * Shows filter categories as rows with a checkbox, a title and an item count, filled from the
 * Category fields checked, title and count. setItems replaces the list and redraws everything.
 * Each holder finds its three views once, at creation. Binding copies model values into the views
 * and sets no listeners.
 */
package ru.zalvilor.app.ui.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.Category

class CategoryAdapter: RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
    inner class CategoryViewHolder(view: View): RecyclerView.ViewHolder(view) {
        lateinit var categoryCheckBox: CheckBox
        lateinit var textViewCategoryItemsCount: TextView
        lateinit var textViewCategoryName: TextView

        init {
            categoryCheckBox = view.findViewById(R.id.categoryCheckBox) as CheckBox
            textViewCategoryName = view.findViewById(R.id.textViewCategoryName) as TextView
            textViewCategoryItemsCount = view.findViewById(R.id.textViewCategoryItemsCount) as TextView
        }
    }

    /**
     * Empty by default, so the list shows no rows until setItems runs.
     */
    var list: List<Category> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.catalog_filter_category_item, parent, false)
        return CategoryViewHolder(view)
    }

    override fun getItemCount() = list.size

    fun setItems(items:List<Category> ){
        list = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = list[position]
        // Set on every bind so that a recycled row does not keep the tick state of the item it
        // showed before.
        holder.categoryCheckBox.isChecked = category.checked
        holder.textViewCategoryName.text = category.title
        // Turned into text with toString so the number is shown as written; for example, 12 is
        // displayed as 12.
        holder.textViewCategoryItemsCount.text = category.count.toString()
    }
}
