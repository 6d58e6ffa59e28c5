/*
 * Shows a fixed list of Image items as image-only rows, each loaded by Glide from its url. The
 * list is given once to the constructor and never changed here, so the item count stays that
 * list's size.
 */
package ru.zalvilor.app.ui.main_page_arena.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.main_package_arena.fun_club.Image

class FunClubAdapter (private val funClubImageList: List<Image>): RecyclerView.Adapter<FunClubAdapter.FunClubViewHolder>() {

    inner class FunClubViewHolder(view: View): RecyclerView.ViewHolder(view) {

        fun onBind(image: Image) {
            // The ImageView is found on each bind, and no click listener is set, so rows are
            // display-only.
            Glide.with(itemView.context).load(image.url).into(itemView.findViewById<ImageView>(R.id.fun_club_image))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunClubViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_fun_club_arena, parent, false)

        return FunClubViewHolder(view)
    }

    override fun onBindViewHolder(holder: FunClubViewHolder, position: Int) {
        holder.onBind(funClubImageList[position])
    }

    override fun getItemCount(): Int = funClubImageList.size
}
