/*
 * Shows a list of social-network profiles as rows with an icon and optional handle text, and
 * reports a tapped row to the listener passed in. setItems adds profiles and redraws the whole
 * list, and each row's view holder picks its icon and text from the profile's network name when
 * bound.
 */
package ru.zalvilor.app.ui.player.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.team.SocialProfile

/**
 * clickListener receives the profile bound to whichever row was tapped.
 */
class SocialProfilesAdapter(private val clickListener: (SocialProfile) -> Unit)
    : RecyclerView.Adapter<SocialProfilesAdapter.SocialProfilesViewHolder>() {

    private val listOfProfiles: MutableList<SocialProfile> = mutableListOf()

    override fun getItemCount(): Int {
        return listOfProfiles.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialProfilesViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_list_social_profile, parent, false)

        return SocialProfilesViewHolder(view)
    }

    override fun onBindViewHolder(holder: SocialProfilesViewHolder, position: Int) {
        holder.bind(listOfProfiles[position])
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(socialProfiles: List<SocialProfile>) {
        // This appends rather than replaces, so calling setItems twice with the same list shows
        // each profile twice.
        listOfProfiles.addAll(socialProfiles)
        // Every row is redrawn, because no range of changed positions is worked out.
        notifyDataSetChanged()
    }

    inner class SocialProfilesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: SocialProfile) {
            // Holders are reused across positions, so the text is cleared first; otherwise a
            // facebook or vkontakte row would keep the handle of the profile bound there before
            // it.
            itemView.findViewById<TextView>(R.id.social_profile_text).text = ""
            when (item.social_network) {
                "twitter" -> {
                    itemView.findViewById<ImageView>(R.id.social_profile_image).setImageResource(R.drawable.ic_twitter)
                    // Only twitter handles get an @ prefix; for example, profile "club" shows as
                    // @club.
                    itemView.findViewById<TextView>(R.id.social_profile_text).text = "@" + item.profile
                }
                "facebook" -> {
                    itemView.findViewById<ImageView>(R.id.social_profile_image).setImageResource(R.drawable.ic_facebook)
                }
                "instagram" -> {
                    itemView.findViewById<ImageView>(R.id.social_profile_image).setImageResource(R.drawable.ic_instagram)
                    itemView.findViewById<TextView>(R.id.social_profile_text).text = "${item.profile}"
                }
                "vkontakte" -> {
                    itemView.findViewById<ImageView>(R.id.social_profile_image).setImageResource(R.drawable.ic_vkontakte)
                }
            }
            itemView.setOnClickListener { clickListener.invoke(item) }
        }
    }
}
