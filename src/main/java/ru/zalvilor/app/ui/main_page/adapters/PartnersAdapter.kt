/*
 * Shows partner logos loaded with Glide. On a tap, it hands the partner's url to any app that can
 * view it. setItems swaps the list and redraws everything.
 */
package ru.zalvilor.app.ui.main_page.adapters

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.partners.Partner

/**
 * Partner logos; a tap opens the partner's site when it has one.
 */
class PartnersAdapter : RecyclerView.Adapter<PartnersAdapter.PartnerViewHolder>() {

    private var partners: List<Partner> = emptyList()

    /**
     * The given list is kept by reference. Later changes to it by the caller appear in rows bound
     * afterwards, but the RecyclerView is not told about them.
     */
    fun setItems(list: MutableList<Partner>) {
        partners = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PartnerViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_partner, parent, false)
    )

    override fun onBindViewHolder(holder: PartnerViewHolder, position: Int) =
        holder.bind(partners[position])

    override fun getItemCount() = partners.size

    inner class PartnerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Partner) {
            Glide.with(itemView).load(item.image)
                .into(itemView.findViewById<ImageView>(R.id.image_partner))
            itemView.setOnClickListener {
                // An empty url makes the tap do nothing. A url that no installed app can open is
                // caught below, so that tap also does nothing.
                if (item.url.isNotEmpty()) {
                    try {
                        itemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url)))
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }
        }
    }
}
