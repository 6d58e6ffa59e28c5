/*
 * Shows offers as colour circles and reports the tapped one through selectedOffer. selectedColor
 * is shared by all rows. The first row bound while it is null claims it without touching its
 * border; later binds show the border only on the matching offer. A tap sets it, calls back and
 * redraws every row.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.Offer

class ShopDetailItemColorAdapter (val list : List<Offer>, val selectedOffer : (Offer) -> Unit) :
    RecyclerView.Adapter<ShopDetailItemColorAdapter.ShopDetailItemColorViewHolder>() {

    var selectedColor : Offer? = null

    inner class ShopDetailItemColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val color = view.findViewById<ImageView>(R.id.color_imageView)
        private val border = view.findViewById<ImageView>(R.id.color_border_imageView)


        fun bind(item: Offer) {
            // The row that claims the selection skips the border update, so its border keeps
            // whatever visibility the view already had.
            if (selectedColor == null) {
                selectedColor = item
            } else {
                if (selectedColor == item) {
                    border.visibility = View.VISIBLE
                } else {
                    border.visibility = View.GONE
                }
            }
            // description holds the colour as "r,g,b"
            val colors = item.properties.COLOR.description.split(",")
            // Example: a description "10,20,30" gives opaque argb(255, 10, 20, 30). Fewer than
            // three parts, or a part that is not a number, makes this line throw.
            val argbColor = Color.argb(255,colors[0].toInt(),colors[1].toInt(),colors[2].toInt())
            // White uses its own drawable with no tint. Other colours tint the plain circle, so
            // the white branch clears any filter a recycled view still carries.
            if (item.properties.COLOR.value == "white") {
                color.clearColorFilter()
                Glide.with(itemView.context).load(R.drawable.ic_circle_white).into(color)

            } else {
                Glide.with(itemView.context).load(R.drawable.ic_circle).into(color)
                color.setColorFilter(argbColor)
            }
            // Tapping sets the shared selection before calling back, then redraws every row so the
            // border moves.
            itemView.setOnClickListener {
                selectedColor = item
                selectedOffer(selectedColor!!)
                notifyDataSetChanged()
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShopDetailItemColorAdapter.ShopDetailItemColorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.color_item, parent, false)
        return ShopDetailItemColorViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ShopDetailItemColorAdapter.ShopDetailItemColorViewHolder,
        position: Int
    ) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }


}
