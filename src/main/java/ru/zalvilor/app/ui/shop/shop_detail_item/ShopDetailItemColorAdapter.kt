/*
 * Shows one color swatch for each offer and keeps a single selected offer that all rows share.
 * Each bind compares the row's offer with selectedColor to show or hide the selection border. A
 * tap stores the offer, reports it through selectedOffer and rebinds every row. Each swatch tints
 * a circle drawable with the RGB values parsed from the offer's COLOR description, except "white",
 * which loads its own drawable instead.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.Offer

class ShopDetailItemColorAdapter(
    val list: MutableList<Offer>,
    val selectedOffer: (Offer) -> Unit
) :
    RecyclerView.Adapter<ShopDetailItemColorAdapter.ShopDetailItemColorViewHolder>() {

    /**
     * Shared by all view holders; it stays null until the first bind and then always holds an
     * offer.
     */
    var selectedColor: Offer? = null

    inner class ShopDetailItemColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val color: ImageView = view.findViewById(R.id.color_imageView)
        private val border: ImageView = view.findViewById(R.id.color_border_imageView)

        fun bind(item: Offer) {

            // When nothing is selected yet, the first row bound becomes the selection, and this
            // bind leaves the border's visibility as it was.
            if (selectedColor == null) {
                selectedColor = item
            } else {
                selectedColor?.let {
                    // Compared with Offer.equals.
                    if (it == item) {
                        border.visibility = View.VISIBLE
                    } else {
                        border.visibility = View.GONE
                    }
                }
            }

            // The color description holds the RGB components as "r,g,b"
            item.properties.COLOR.description.split(",").let { description ->
                val argbColor =
                    Color.argb(255, description[0].toInt(), description[1].toInt(), description[2].toInt())
                // toInt above throws on any part that is not a plain integer, including a space
                // after a comma, and fewer than three parts throws an index error.
                if (item.properties.COLOR.value == "white"){
                    Glide.with(itemView.context).load(R.drawable.ic_circle_white).into(color)
                }else{
                    Glide.with(itemView.context).load(R.drawable.ic_circle).into(color)
                    this.color.setColorFilter(argbColor)
                }
            }

            // The listener captures this bind's offer, so each rebind replaces it with the current
            // item.
            itemView.setOnClickListener {
                selectedColor = item
                // The value was assigned one line above, so the !! cannot throw here.
                selectedOffer(selectedColor!!)
                // Rebinding every row hides the old selection's border and shows the new one.
                notifyDataSetChanged()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopDetailItemColorViewHolder {
        return ShopDetailItemColorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.color_item, parent, false))
    }

    override fun onBindViewHolder(holder: ShopDetailItemColorViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size
}
