/*
 * Shows a list of players in a RecyclerView, each row with a photo, name, surname, game date and a
 * video icon, and reports taps back through the two callbacks given to the constructor.
 * setGDrivePlayersByGame swaps the whole list and redraws every row. onCreateViewHolder inflates a
 * row, and onBindViewHolder hands the item and its position to the inner holder, which fills the
 * views and sets listeners. Because the holder is inner, its listeners call the adapter's
 * callbacks directly.
 */
package ru.zalvilor.app.ui.main_page.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.common.utils.getDateGDrive
import ru.zalvilor.app.domain.team.GDrivePlayersByGame

class GDriveBestPlayerAdapter(
    val clickUrl: (url: String?) -> Unit,
    private val clickPlayer: (idPlayer: Int?) -> Unit

) :RecyclerView.Adapter<GDriveBestPlayerAdapter.GDriveBestPlayerViewHolder>(){

    /**
     * Held by reference, not copied; it starts empty, so the list shows no rows until data is set.
     */
    private var playersList: List<GDrivePlayersByGame> = emptyList()

    fun setGDrivePlayersByGame(list: List<GDrivePlayersByGame>){
        playersList = list
        // Redraws every row, since no per-item change is worked out.
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GDriveBestPlayerViewHolder {
      val view = LayoutInflater.from(parent.context).inflate(
          R.layout.item_g_drive_best_players,parent,false
      )
      return GDriveBestPlayerViewHolder(view)

    }

    override fun getItemCount(): Int = playersList.size


    override fun onBindViewHolder(holder: GDriveBestPlayerViewHolder, position: Int) {
        val item = playersList[position]
        // The position is passed so the holder can pick the separator by row parity; for example,
        // row 0 shows it and row 1 hides it.
        holder.onBind(item,position)

    }

    inner class GDriveBestPlayerViewHolder(view: View):RecyclerView.ViewHolder(view){

        fun onBind(item: GDrivePlayersByGame,position: Int){
            // Separator is shown only on even rows
            if (position %2==0){
                itemView.findViewById<View>(R.id.view32).visibility = View.VISIBLE
            }else{
                // INVISIBLE keeps the separator's space, so the row layout does not shift between
                // even and odd rows.
                itemView.findViewById<View>(R.id.view32).visibility = View.INVISIBLE
            }
            // A missing player gives the image loader an empty path and the name fields empty
            // text, so a recycled row does not keep the text of an earlier item.
            GlideLoaderUtils.loadCircleImage(
                itemView.findViewById<ImageView>(R.id.image_g_drive_best_player),
                item.player?.image ?: "")
            itemView.findViewById<TextView>(R.id.text_name_g_drive_best_player).text = item.player?.name ?: ""
            itemView.findViewById<TextView>(R.id.text_surname_g_drive_best_player).text = item.player?.surname ?: ""
            itemView.findViewById<TextView>(R.id.text_date_game_g_drive).text = getDateGDrive(item.game.date_time ?: "")
            // Listeners are set anew on every bind, so a recycled row calls back with its current
            // item; the video link may reach clickUrl as null.
            itemView.findViewById<ImageView>(R.id.image_go_to_video_g_drive_player).setOnClickListener {
                clickUrl(item.video_link)
            }

            itemView.setOnClickListener {
                // A row with no player ignores taps, while a player whose id is null still calls
                // clickPlayer with null.
                item.player?.let { player -> clickPlayer(player.id) }
            }

        }

    }
}
