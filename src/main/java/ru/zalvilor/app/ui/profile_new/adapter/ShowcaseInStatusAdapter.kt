/*
 * Lists point-priced products of one status level, each row showing name, remote image and
 * whole-number price. A row's icons turn greyscale when the card balance is below the price or the
 * level is not available. A tap either hands the product to the click callback or shows a short
 * toast. Contents come only through setItems, which replaces the whole list and redraws every row.
 */
package ru.zalvilor.app.ui.profile_new.adapter

import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Build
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
import ru.zalvilor.app.domain.privileges.ProductForPoints

/**
 * isAvailable and cardBalance are fixed at construction and apply to every row this adapter shows.
 */
class ShowcaseInStatusAdapter(
    val currentStatusId: Int,
    val isAvailable: Boolean,
    val click: (product: ProductForPoints) -> Unit,
    val cardBalance: Int
) : RecyclerView.Adapter<ShowcaseInStatusAdapter.ShowcaseInStatusViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowcaseInStatusViewHolder {
        return ShowcaseInStatusViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.showcase_in_status_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ShowcaseInStatusViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    inner class ShowcaseInStatusViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView =
            view.findViewById(R.id.showcase_in_status_image_imageView) as ImageView
        private val title =
            view.findViewById(R.id.showcase_in_status_title_textView) as TextView
        private val price =
            view.findViewById(R.id.showcase_in_status_price_textView) as TextView
        private val container =
            view.findViewById(R.id.showcase_in_status_main_container_linearLayout) as LinearLayout
        private val pointImg =
            view.findViewById(R.id.showcase_in_status_point_imageView) as ImageView


        /**
         * Both filters are cleared before being applied again because holders are recycled; a row
         * reused from a greyed product would otherwise stay grey.
         */
        fun bind(item: ProductForPoints) {
            // The price is compared as an Int, the same value shown in the price text.
            val isAvailableByBalance = cardBalance >= item.price.toInt()
            container.setOnClickListener {
                // Only isAvailable blocks the tap, so a product the balance cannot cover still
                // reaches click.
                if (isAvailable) click.invoke(item) else Toast.makeText(
                    itemView.context,
                    "Товары этого уровня не доступны вам в данный момент",
                    Toast.LENGTH_SHORT
                ).show()
            }
            title.text = item.name
            Glide.with(itemView.context).load("http://crm.example" + item.image).into(image)
            price.text = item.price.toInt().toString()
            image.clearColorFilter()
            pointImg.clearColorFilter()
            // The true branch never clears a filter, so after both calls the icons are grey if
            // either check fails. For example, a balance of 50 against a price of 80 greys the row
            // even when isAvailable is true.
            setColorFilter(isAvailableByBalance)
            setColorFilter(isAvailable)


        }

        /**
         * On true, the container foreground is reset to transparent on API 23+, where
         * View.foreground exists. On false, a zero-saturation matrix is applied to the product
         * image and the point icon.
         */
        private fun setColorFilter(isPassedStatus: Boolean) {
            if (isPassedStatus) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    container.foreground = itemView.context.getDrawable(R.color.transparent)
                }
            } else {
                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(0f)
                val filter: ColorFilter = ColorMatrixColorFilter(colorMatrix)
                image.colorFilter = filter
                pointImg.colorFilter = filter
            }
        }
    }

    /**
     * The adapter owns this backing list, and only setItems changes it.
     */
    private val items = mutableListOf<ProductForPoints>()
    fun setItems(list: List<ProductForPoints>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
