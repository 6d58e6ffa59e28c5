/*
 * Shows marks and chevrons as tappable cells, each with an image, a two-line name and a surcharge
 * price, and keeps track of what the user picked. A tap on a cell updates the selection held by
 * the adapter: at most one item of type MARK, and any number of CHEVRON items. The current chevron
 * list and mark are then reported to the listener, and every cell is redrawn so its border matches
 * the selection. Callers can preset or read the selection through the renamed accessor functions.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.custom.MarkType
import ru.zalvilor.app.domain.shop.custom.Marks

class ShopMarkAdapter(
    val items: List<Marks>,
    val onSelectedChevronsAndMarkListener: (List<Marks>, Marks?) -> Unit
) : RecyclerView.Adapter<ShopMarkAdapter.ShopMarkViewHolder>() {

    /**
     * Only one mark can be chosen at a time; null means none, and tapping the chosen mark again
     * clears it.
     */
    var selectedMark: Marks? = null
    /**
     * Chevrons toggle in and out of this list. The same instance goes to the listener, so a
     * receiver that keeps it will also see later taps.
     */
    var selectedChevrons = arrayListOf<Marks>()
    /**
     * These JVM names differ from the setters and getters generated for the properties, which
     * would otherwise clash with functions of the same Kotlin name.
     */
    @JvmName("selectedMarkOf") fun getSelectedMark() = selectedMark
    @JvmName("selectedMarkTo") fun setSelectedMark(mark: Marks?) { selectedMark = mark }
    @JvmName("selectedChevronsOf") fun getSelectedChevrons() = selectedChevrons
    @JvmName("selectedChevronsTo") fun setSelectedChevrons(chevrons: ArrayList<Marks>) { selectedChevrons = chevrons }

    inner class ShopMarkViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Set by bind before the cell can be tapped, so the click handler always reads the item
         * that is currently shown.
         */
        lateinit var currentItem: Marks

        val image = view.findViewById<ImageView>(R.id.mark_iv)
        val container = view.findViewById<FrameLayout>(R.id.item_mark_container)
        val title = view.findViewById<TextView>(R.id.mark_title_tv)
        val price = view.findViewById<TextView>(R.id.mark_price_tv)

        init {
            // A mark is a single choice, chevrons toggle independently
            container.setOnClickListener {
                // Types other than MARK and CHEVRON change no selection, but the list is still
                // redrawn.
                when (currentItem.type) {
                    MarkType.MARK -> {
                        if (selectedMark == currentItem) {
                            selectedMark = null
                        } else {
                            selectedMark = currentItem
                        }
                        onSelectedChevronsAndMarkListener(selectedChevrons, selectedMark)
                    }
                    MarkType.CHEVRON -> {
                        if (selectedChevrons.contains(currentItem)) {
                            selectedChevrons.remove(currentItem)
                        } else {
                            selectedChevrons.add(currentItem)
                        }
                        onSelectedChevronsAndMarkListener(selectedChevrons, selectedMark)
                    }
                    else -> {}
                }
                // Redraws every cell, not just this one, because choosing a new mark must also
                // remove the old mark's red border.
                notifyDataSetChanged()
            }
        }

        fun bind(item: Marks) {
            currentItem = item
            // The border is red when the item is the chosen mark or one of the chosen chevrons,
            // and gray otherwise.
            if (selectedMark == null || selectedMark != item) {
                if (selectedChevrons.contains(item)) {
                    container.setBackgroundResource(R.drawable.bg_red_main_border_1_radius_4_dp)
                } else {
                    container.setBackgroundResource(R.drawable.bg_gray_24_border_1_radius_4_dp)
                }
            } else {
                container.setBackgroundResource(R.drawable.bg_red_main_border_1_radius_4_dp)
            }

            Glide.with(itemView.context).load(item.img).into(image)
            // Only the first space becomes a line break, so the name "Red star badge" shows as
            // "Red" above "star badge".
            title.text = item.name?.replaceFirst(" ", "\n")
            // A price of 150 shows as "+ 150 ₽".
            price.text = "+ ${item.price} \u20bd"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopMarkViewHolder {
        return ShopMarkViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mark_shop_custom, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ShopMarkViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
