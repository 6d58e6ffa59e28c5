/*
 * Shows countries as rows of text in a RecyclerView and passes a tapped row's country to the
 * callback given at construction. Each row is inflated from one layout, and binding sets the name
 * text and attaches a click listener for the current item.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.country_dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.CountryResponse

class CountryAdapter(
    val list: List<CountryResponse>,
    val selectedCountry: (CountryResponse) -> Unit,
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.country_item, parent, false)
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(list[position])
    }


    inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val countryName = view.findViewById<TextView>(R.id.country_textView)
        fun bind(item: CountryResponse) {
            countryName.text = item.name

            // The listener is replaced on every bind, so a recycled row reports the country it now
            // shows, not one it showed before.
            itemView.setOnClickListener {
                selectedCountry.invoke(item)
            }
        }
    }
}
