/*
 * Shows ProductForPoints items as a points-shop list and decides, per row, whether the user may
 * pick each item. The user's status id and point balance are fixed at construction; an item whose
 * statusId is above the user's gets a status message and a toast on tap, otherwise its price is
 * shown and a tap goes to clickShowcase. The list starts empty and setShowcase replaces it whole.
 */
package ru.zalvilor.app.ui.main_page_arena.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.privileges.ProductForPoints
import ru.zalvilor.app.extensions.visible

class ShowcaseAdapter(
    val statusIdUser: Int,
    val balance: Int,
    val clickShowcase: (ProductForPoints) -> Unit): RecyclerView.Adapter<ShowcaseAdapter.ShowcaseViewHolder>() {

    private val showcaseList = mutableListOf<ProductForPoints>()

    inner class ShowcaseViewHolder(view: View): RecyclerView.ViewHolder(view) {

        fun onBind(item: ProductForPoints) {

            // The image field is appended as-is to a fixed host string to form the URL.
            Glide.with(itemView.context).load("http://ocrm.venue.example" + item.image)
                .into(itemView.findViewById<ImageView>(R.id.image_showcase_arena))

            itemView.findViewById<TextView>(R.id.text_title_showcase).text = item.name

            // Preferences is built from the row's context on each bind; in dark theme the point
            // icon switches to the orange drawable.
            if (Preferences(itemView.context).isDarkTheme) {
                itemView.findViewById<ImageView>(R.id.imageView66).setImageResource(R.drawable.ic_avancard_point_orange)
            }

            // With statusIdUser 2, an item with statusId 3 takes this locked branch, while
            // statusId 2 or 1 takes the else branch.
            if (item.statusId > statusIdUser) {
                itemView.findViewById<LinearLayout>(R.id.container_mark_item_showcase).visible(false)
                itemView.findViewById<TextView>(R.id.text_item_showcase).text = "Доступно для статуса ${item.statusName}"
                itemView.findViewById<TextView>(R.id.text_item_showcase).visible(true)
                itemView.findViewById<View>(R.id.view_not_available).visible(true)

                // Locked rows still get a listener, so taps show a short toast instead of reaching
                // clickShowcase.
                itemView.setOnClickListener {
                    Toast.makeText(itemView.context, "Товары этого уровня " +
                            "не доступны вам в данный момент", Toast.LENGTH_SHORT).show()
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.container_mark_item_showcase).visible(true)
                itemView.findViewById<TextView>(R.id.text_item_showcase).visible(false)
                itemView.findViewById<View>(R.id.view_not_available).visible(false)
                // The price is converted with toInt before display, the same conversion used for
                // the balance check below.
                itemView.findViewById<TextView>(R.id.text_mark_item_showcase).text = item.price.toInt().toString()

                itemView.setOnClickListener {
                    clickShowcase(item)
                }
            }

            // Runs after the status branch and keeps the overlay on locked items. A balance equal
            // to the price covers it: balance 500 with price 500 hides the overlay,
            // while balance 499 shows it.
            if (item.statusId <= statusIdUser && balance >= item.price.toInt()) {
                itemView.findViewById<View>(R.id.view_not_available).visible(false)
            } else {
                itemView.findViewById<View>(R.id.view_not_available).visible(true)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowcaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_showcase_arena, parent, false)

        return ShowcaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShowcaseViewHolder, position: Int) {
        holder.onBind(showcaseList[position])
    }

    override fun getItemCount(): Int = showcaseList.size

    fun setShowcase(showcase: List<ProductForPoints>) {
        showcaseList.clear()
        showcaseList.addAll(showcase)
        notifyDataSetChanged()
    }
}
