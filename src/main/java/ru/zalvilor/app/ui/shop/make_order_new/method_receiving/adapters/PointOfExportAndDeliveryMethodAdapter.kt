/*
 * Lists the ways of receiving with a single selected row, tracked by position in selectedPosition.
 * A click updates the old and new rows and passes the clicked item to the callback. Loading a new
 * list clears the selection without calling back. Each row's label and icon are chosen from the
 * item's id.
 */
package ru.zalvilor.app.ui.shop.make_order_new.method_receiving.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.DeliveryResponse
import ru.zalvilor.app.extensions.visible

class PointOfExportAndDeliveryMethodAdapter(
   private val selectedDelivery : (delivery : DeliveryResponse) -> Unit,
) : RecyclerView.Adapter<PointOfExportAndDeliveryMethodAdapter.PointOfExportAndDeliveryMethodViewHolder>() {

    /**
     * NO_POSITION means no row is selected.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    /**
     * The adapter keeps its own list, filled with clear and addAll, and does not hold the caller's
     * list.
     */
    private val listPointOfExportInfo : MutableList<DeliveryResponse> = mutableListOf()
    override fun onBindViewHolder(
        holder: PointOfExportAndDeliveryMethodViewHolder,
        position: Int
    ) {
        holder.bind(listPointOfExportInfo[position],  position == selectedPosition)
    }

    fun setItemPointOfExportAndDeliveryMethodInfo(listPoint : List<DeliveryResponse>){
        listPointOfExportInfo.clear()
        listPointOfExportInfo.addAll(listPoint)
        // Reset because an old position would point at a different item in the new list. The
        // callback is not invoked for this.
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int  = listPointOfExportInfo.size
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PointOfExportAndDeliveryMethodViewHolder {
        return PointOfExportAndDeliveryMethodViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.shop_delivery_and_pvz_item,parent,false)
        )
    }

    inner class PointOfExportAndDeliveryMethodViewHolder(view : View) : RecyclerView.ViewHolder(view){
        private val deliveryTextPickUp : TextView = view.findViewById(R.id.text_delivery_pickup)
        private val deliveryDescription : TextView = view.findViewById(R.id.text_delivery_description)
        private val deliveryImage : ImageView = view.findViewById(R.id.image_delivery_picture)
        private val imageSelector : ImageView = view.findViewById(R.id.image_shop_delivery_selector)
        private val deliveryContainer : ConstraintLayout = view.findViewById(R.id.container_delivery_and_pvz)

        init {
            // Set once per holder and reads bindingAdapterPosition at click time, so a recycled
            // holder reports the row it currently shows.
            deliveryContainer.setOnClickListener {
                val previousPosition = selectedPosition
                val position = bindingAdapterPosition
                // NO_POSITION means the holder has no current row, so the click is ignored.
                if(position == RecyclerView.NO_POSITION) return@setOnClickListener
                // Tapping the selected row again neither redraws nor repeats the callback.
                if(previousPosition == position) return@setOnClickListener
                selectedPosition = position
                // Example: with row 2 selected, tapping row 0 redraws rows 2 and 0, sets
                // selectedPosition to 0 and passes item 0. On the first pick there is no old row
                // to redraw.
                if(previousPosition != RecyclerView.NO_POSITION)
                    notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
                selectedDelivery.invoke(listPointOfExportInfo[position])
            }
        }

        fun bind(item : DeliveryResponse, isSelected: Boolean){
            // A null description shows as empty text.
            deliveryDescription.text = item.description ?: ""

            // Only ids 94, 95 and 103 get a label. Others hide it explicitly, because a recycled
            // row would otherwise keep the previous row's label.
            when (item.id) {
                "94" -> {
                    deliveryTextPickUp.visible(true)
                    deliveryTextPickUp.text = "Курьер"
                }

                "95" -> {
                    deliveryTextPickUp.visible(true)
                    deliveryTextPickUp.text = "Посылка"
                }

                "103" -> {
                    deliveryTextPickUp.visible(true)
                    deliveryTextPickUp.text = "Самовывоз"
                }

                else -> deliveryTextPickUp.visible(false)
            }

            // Ids 94 and 95 share one icon, 103 has its own, and every other id uses the remaining
            // resource.
            val imageRes = when (item.id) {
                "94", "95" -> R.drawable.ic_shop_delivery_russian_post
                "103" -> R.drawable.ic_shop_delivery_pickup
                else -> R.drawable.ic_shop_delivery_sdek
            }
            deliveryImage.setImageResource(imageRes)
            // Set on every bind so recycled rows never keep a stale selector.
            imageSelector.setImageResource(
                if (isSelected) R.drawable.ic_shop_delivery_selector_true
                else R.drawable.ic_shop_delivery_selector_false
            )
        }
    }
}
