/*
 * Lists monthly best-player entries in a RecyclerView, drawing each one either as a voting prompt
 * or as a player card. setGDriveItems replaces the whole list and redraws everything. onBind picks
 * the mode per item and routes taps either to clickUrl for vote and video links or to clickPlayer
 * with the player's id. Because holders are reused, each branch sets both containers' visibility
 * and the row click listener itself, so nothing from the other mode carries over.
 */
package ru.zalvilor.app.ui.main_page.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.team.GDrivePlayersByMonth

class GDriveAdapter(
    private val clickPlayer: (id: Int?) -> Unit,
    val clickUrl: (url: String?) -> Unit,
) :
    RecyclerView.Adapter<GDriveAdapter.GdriveViewHolder>() {

    private var playersList = listOf<GDrivePlayersByMonth>()

    fun setGDriveItems(list: List<GDrivePlayersByMonth>) {
        playersList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): GdriveViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_g_drive_main_page, parent, false)
        return GdriveViewHolder(view)
    }

    override fun onBindViewHolder(holder: GdriveViewHolder, position: Int) {
        holder.onBind(playersList[position])
    }

    override fun getItemCount(): Int = playersList.size

    inner class GdriveViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(item: GDrivePlayersByMonth) {
            // Vote mode is chosen when a vote link exists or the player has no name. An entry with
            // a named player and a null vote_link shows the card. A nameless player shows the vote
            // prompt even without a link, and vote_link is then handed to clickUrl as it is.
            if (!item.vote_link.isNullOrEmpty() || item.player?.name.isNullOrEmpty()) {
                itemView.findViewById<ConstraintLayout>(R.id.container_g_drive_best_player).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.container_g_drive_vote).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.text_month_g_drive_vote).text = item.month_display ?: ""
                // Clears any row click left by an earlier player-card bind of this holder.
                itemView.setOnClickListener(null)

                itemView.findViewById<TextView>(R.id.text_go_to_vote).setOnClickListener {
                    clickUrl.invoke(item.vote_link)
                }
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.container_g_drive_best_player).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.container_g_drive_vote).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.text_month_g_drive).text = item.month_display ?: ""
                itemView.findViewById<TextView>(R.id.text_number_g_drive).text = "№" + item.player?.number
                itemView.findViewById<TextView>(R.id.text_role_g_drive).text = item.player?.role ?: ""
                // Name and surname are shown on two lines, and a missing part becomes an empty
                // string.
                itemView.findViewById<TextView>(R.id.text_name_player_g_drive).text = (item.player?.name ?: "") + " \n" + (item.player?.surname ?: "")
                Glide.with(itemView.context)
                    .load(item.player?.image)
                    .into(itemView.findViewById<ImageView>(R.id.image_g_drive_player))

                // The button label and tint reflect whether a video link exists. The button gets a
                // click listener in both cases, but that listener forwards only a non-empty link.
                if (item.video_link.isNullOrEmpty()) {
                    // Нет видео
                    itemView.findViewById<TextView>(R.id.text_go_to_video).text = "Видео недоступно"
                    itemView.findViewById<TextView>(R.id.text_go_to_video)
                        .backgroundTintList = ContextCompat.getColorStateList(itemView.context, R.color.orange_100_arena_dirty)
                } else {
                    // Есть видео
                    itemView.findViewById<TextView>(R.id.text_go_to_video).text = "Смотреть видео"
                    itemView.findViewById<TextView>(R.id.text_go_to_video)
                        .backgroundTintList = ContextCompat.getColorStateList(itemView.context, R.color.white)
                }

                itemView.findViewById<TextView>(R.id.text_go_to_video).setOnClickListener {
                    if (!item.video_link.isNullOrEmpty()) {
                        clickUrl.invoke(item.video_link)
                    }
                }

                itemView.setOnClickListener {
                    // Nothing happens when the entry has no player; otherwise the player's id goes
                    // to clickPlayer.
                    item.player?.let { clickPlayer.invoke(it.id) }
                }
            }
        }
    }
}
