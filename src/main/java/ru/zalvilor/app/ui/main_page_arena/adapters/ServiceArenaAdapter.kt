/*
 * Shows a fixed list of ServiceArena entries as rows with a label and an icon picked by that
 * label, and passes the label to clickService on tap. The list comes from the constructor and is
 * not changed afterwards, so the row count always equals that list's size.
 */
package ru.zalvilor.app.ui.main_page_arena.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.main_package_arena.sevice_arena.ServiceArena

class ServiceArenaAdapter(val items: List<ServiceArena>,
                          val clickService: (String) -> Unit
): RecyclerView.Adapter<ServiceArenaAdapter.ServiceArenaViewHolder>() {

    inner class ServiceArenaViewHolder(view: View): RecyclerView.ViewHolder(view) {

        fun bind(item: ServiceArena) {
            itemView.findViewById<TextView>(R.id.txt_title_arena_service).text = item.txt

            // The icon is chosen by exact match on the label text; each of the three listed labels
            // maps to its own drawable.
            Glide.with(itemView.context)
                .load(
                    when (item.txt) {
                        "Заказать еду" -> {
                            R.drawable.ic_food_service
                        }
                        "Парковка" -> {
                            R.drawable.ic_parking_service
                        }
                        "Доставка мерча" -> {
                            R.drawable.ic_merch_service
                        }
                        else -> {}
                    }
                )
                .into(itemView.findViewById<ImageView>(R.id.image_service_arena))

            itemView.setOnClickListener {
                // The label itself is the callback value, so the receiver must compare against the
                // same strings used for the icons.
                clickService(item.txt)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceArenaViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_service_arena, parent, false)

        return ServiceArenaViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServiceArenaViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
