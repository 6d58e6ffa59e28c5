/*
 * Shows a fixed list of eight MoreMenuItem entries as item_more_fragment rows; the caller supplies
 * only a Context and a click callback. bind first attaches the click listener, then dispatches on
 * the item's subtype to a private binder that sets the icon and title from resources.
 * getItemViewType returns the position, so each row has its own view type and RecyclerView never
 * reuses a holder from one position at another. This matters because one binder hides the image
 * and title and replaces the row background without restoring them.
 */
package ru.zalvilor.app.ui.more

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.more.MoreMenuItem

/**
 * The same context is used to inflate rows and to look up title strings in the binders.
 */
class MoreMenuItemsAdapter(
    private val context: Context,
    private val click: (item: MoreMenuItem) -> Unit
) : RecyclerView.Adapter<MoreMenuItemsAdapter.MoreMenuViewHolder>() {
    /**
     * The order of this list is the order of the rows. Arenas has a binder but is not in this
     * list, so its branch in bind is never reached with this list.
     */
    private val moreMenuList = listOf<MoreMenuItem>(
        MoreMenuItem.Management,
        MoreMenuItem.News,
        MoreMenuItem.Team,
        MoreMenuItem.Academy,
        MoreMenuItem.Tickets,
        MoreMenuItem.TV,
        MoreMenuItem.Arena,
        MoreMenuItem.Fonbet
    )

    override fun getItemCount(): Int = moreMenuList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MoreMenuViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_more_fragment,
                parent, false
            )
        )

    override fun onBindViewHolder(
        holder: MoreMenuViewHolder,
        position: Int
    ) {
        holder.bind(moreMenuList[position], context)
    }

    /**
     * The id is just the position, so ids follow the slot in the list and not the item that fills
     * it.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * RecyclerView pools holders by view type, so using the position as the type gives each of the
     * eight rows its own pool. For example, the holder bound at position 7, whose image and title
     * are hidden, is never rebound at position 0.
     */
    override fun getItemViewType(position: Int): Int = position


    inner class MoreMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: MoreMenuItem, context: Context) {
            // The callback receives the MoreMenuItem object itself, so the caller can branch on
            // its type.
            itemView.setOnClickListener { click(item) }
            when (item) {
                is MoreMenuItem.Management -> bindManagement(context)
                is MoreMenuItem.News -> bindNews(context)
                is MoreMenuItem.Team -> bindTeam(context)
                is MoreMenuItem.Academy -> bindAcademy(context)
                is MoreMenuItem.Tickets -> bindTickets(context)
                is MoreMenuItem.TV -> bindTV(context)
                is MoreMenuItem.Arena -> bindArena(context)
                is MoreMenuItem.Fonbet -> bindFonbet(context)
                is MoreMenuItem.Arenas -> bindArenas(context)
            }
        }

        private fun bindManagement(context: Context) {
            // Each binder sets only the image and the text and never resets visibility or
            // background. It relies on per-position view types so that it never gets a holder
            // changed by bindFonbet.
            itemView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_management)
            itemView.findViewById<TextView>(R.id.title)
                .setText(context.getText(R.string.title_navigation_management))
        }

        private fun bindNews(context: Context) {
            itemView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_news_more)
            itemView.findViewById<TextView>(R.id.title)
                .setText(context.getText(R.string.title_navigation_news))
        }

        private fun bindTeam(context: Context) {
            itemView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_team)
            itemView.findViewById<TextView>(R.id.title)
                .setText(context.getText(R.string.title_navigation_team))
        }

        private fun bindAcademy(context: Context) {
            itemView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_academy)
            itemView.findViewById<TextView>(R.id.title)
                .setText(context.getText(R.string.title_navigation_academy))
        }

        private fun bindTickets(context: Context) {
            itemView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_more_tickets)
            itemView.findViewById<TextView>(R.id.title)
                .setText(context.getText(R.string.title_navigation_tickets))
        }

        private fun bindTV(context: Context) {
            itemView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_tv)
            itemView.findViewById<TextView>(R.id.title)
                .setText(context.getText(R.string.title_navigation_tv))
        }

        private fun bindArena(context: Context) {
            itemView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_arena)
            itemView.findViewById<TextView>(R.id.title)
                .setText(context.getText(R.string.title_navigation_arena))
        }

        private fun bindArenas(context: Context) {
            itemView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_arenas)
            itemView.findViewById<TextView>(R.id.title)
                .setText(context.getText(R.string.title_navigation_arenas))
        }

        private fun bindFonbet(context: Context) {
            // INVISIBLE keeps the image's and title's space in the layout, so this row keeps the
            // size of the others while the background drawable fills it.
            itemView.findViewById<ImageView>(R.id.image).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.title).visibility = View.INVISIBLE
            itemView.background = context.resources.getDrawable(R.drawable.ic_more_fonbet)
        }
    }
}
