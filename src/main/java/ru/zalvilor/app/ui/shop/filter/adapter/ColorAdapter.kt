/*
 * Shows a grid of colour swatches, each tinted from its item's r,g,b string, and puts a border on
 * those whose value is in selectedColor. selectedColor is the caller's own list, not a copy. A tap
 * adds the value to that list or removes it, then calls click and redraws every swatch so the
 * borders match. When selectedColor is replaced from outside, later taps edit the new list.
 */
package ru.zalvilor.app.ui.shop.filter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.filter.Color

class ColorAdapter(
    val list : ArrayList<Color>,
    var selectedColor: ArrayList<String>,
    val click: () -> Unit
) : RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder =
        ColorViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.color_item, parent, false)
        )

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int =
        list.size

    inner class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val color: ImageView = view.findViewById(R.id.color_imageView)
        private val border: ImageView = view.findViewById(R.id.color_border_imageView)

        fun bind(item: Color) {
            if (selectedColor.contains(item.value)) {
                border.visibility = View.VISIBLE
            } else {
                border.visibility = View.GONE
            }

            // item.color holds the "r,g,b" components
            val list = item.color.split(",")
            // Alpha 255 makes the tint opaque. A string with fewer than three parts, or with a
            // part that is not a number, throws here.
            val argb = android.graphics.Color.argb(255, list[0].toInt(), list[1].toInt(), list[2].toInt())

            // White uses its own drawable without a tint. clearColorFilter matters because a
            // recycled view may still carry the tint from a coloured item it showed before.
            if (item.value == "white") {
                color.clearColorFilter()
                Glide.with(itemView.context).load(R.drawable.ic_circle_white).into(color)
            } else {
                Glide.with(itemView.context).load(R.drawable.ic_circle).into(color)
                color.setColorFilter(argb)
            }

            itemView.setOnClickListener {
                if (selectedColor.contains(item.value)) {
                    selectedColor.remove(item.value)
                    click()
                } else {
                    selectedColor.add(item.value)
                    click()
                }
                // Redraws every swatch so that the borders match the list, including changes made
                // through other references to the same list.
                notifyDataSetChanged()
            }
        }
    }

}
