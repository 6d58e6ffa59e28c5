/*
 * Lists the options of one filter group as checkable rows and reports each tap to the owner
 * through filterSelection. setFilters replaces the whole list and redraws it. The color flag it
 * sets switches every row between a color swatch with the option name and a text label with an
 * optional counter. Rows marked disabled are drawn at half opacity and ignore taps. Each checkbox
 * is seeded from the option's checked field and toggled locally on tap before the callback fires.
 */
package ru.zalvilor.app.ui.shop.filter_new.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.filter_new.Option

/**
 * filterSelection receives the option's value and the checkbox state after the toggle.
 */
class FilterShopCommonAdapter(
    val filterSelection: (id: String, success: Boolean) -> Unit
) : RecyclerView.Adapter<FilterShopCommonAdapter.FilterShopCategoriesViewHolder>() {
    private var items: List<Option> = emptyList()
    /**
     * The flag applies to every row at once; each setFilters call sets it, and it defaults to
     * false.
     */
    private var isColor = false

    fun setFilters(filters: List<Option>, color: Boolean = false) {
        this.isColor = color
        this.items = filters
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FilterShopCategoriesViewHolder {
        return FilterShopCategoriesViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_common_filters_shop,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: FilterShopCategoriesViewHolder, position: Int) {
        holder.onBind(items[position])
    }


    inner class FilterShopCategoriesViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun onBind(item: Option) {
            if (isColor) {
                itemView.findViewById<ImageView>(R.id.image_color_filter_shop).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.text_counter_section).visibility =
                    View.GONE
                // In color mode the name is the caption, and it is cleared when absent so a
                // recycled row does not keep an old caption.
                if (!item.name.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.text_item_filter_shop).text =
                        item.name
                } else {
                    itemView.findViewById<TextView>(R.id.text_item_filter_shop).text = ""
                }
                // label holds the colour as "r,g,b"; missing parts fall back to 255
                val rgb = item.label?.split(",") ?: listOf("255", "255", "255")
                // Example: the label "0,128" gives r 0, g 128 and b 255; a part with a leading
                // space, such as " 12", also falls back to 255 because toIntOrNull does not trim.
                val r = rgb[0].toIntOrNull() ?: 255
                val g = rgb.getOrNull(1)?.toIntOrNull() ?: 255
                val b = rgb.getOrNull(2)?.toIntOrNull() ?: 255
                val color = ColorStateList.valueOf(Color.rgb(r, g, b))
                itemView.findViewById<ImageView>(R.id.image_color_filter_shop).backgroundTintList =
                    color
            } else {
                itemView.findViewById<ImageView>(R.id.image_color_filter_shop).visibility =
                    View.GONE
                if (!item.label.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.text_item_filter_shop).text =
                        item.label
                }
                // The counter is hidden when counter is null, so only options with a count show a
                // number.
                if (item.counter != null) {
                    itemView.findViewById<TextView>(R.id.text_counter_section).text =
                        item.counter.toString()
                    itemView.findViewById<TextView>(R.id.text_counter_section).visibility =
                        View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.text_counter_section).visibility =
                        View.GONE
                }
            }
            val check = itemView.findViewById<CheckBox>(R.id.check_box_item_filter_shop)
            // The checkbox is reset from checked on every bind, because recycled rows carry the
            // previous option's state.
            check.isChecked = item.checked
            // Only an explicit true dims the row; false and null both count as enabled, matching
            // the tap check below.
            if (item.disabled == true) {
                check.alpha = 0.5F
                itemView.findViewById<ImageView>(R.id.image_color_filter_shop).alpha = 0.5F
                itemView.findViewById<TextView>(R.id.text_item_filter_shop).alpha = 0.5F
            } else {
                check.alpha = 1F
                itemView.findViewById<ImageView>(R.id.image_color_filter_shop).alpha = 1F
                itemView.findViewById<TextView>(R.id.text_item_filter_shop).alpha = 1F
            }
            itemView.findViewById<ConstraintLayout>(R.id.container_item_filter_shop)
                .setOnClickListener {
                    // The listener is replaced on every bind, so it acts on the option bound last;
                    // it toggles the checkbox first and then reports the new state.
                    if (item.disabled == false || item.disabled == null) {
                        check.isChecked = !check.isChecked
                        filterSelection.invoke(item.value, check.isChecked)
                    }
                }
        }
    }
}
