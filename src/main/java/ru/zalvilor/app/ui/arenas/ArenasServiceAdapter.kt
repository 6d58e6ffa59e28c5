/*
 * Binds a list of ArenaService records to rows that show name, description, address and an image
 * loaded through GlideLoaderUtils. setItems swaps in a new list and redraws all rows.
 * onBindViewHolder then reads each position's record from that list.
 */
package ru.zalvilor.app.ui.arenas

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.arenas.ArenaService

class ArenasServiceAdapter(val fragmentManager: FragmentManager) :
RecyclerView.Adapter<ArenasServiceAdapter.ArenasServiceViewHolder>() {

    private var listService = listOf<ArenaService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArenasServiceViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return ArenasServiceViewHolder(
            inflater.inflate(R.layout.item_arenas_service, parent, false)
        )
    }

    override fun getItemCount(): Int = listService.size

    override fun onBindViewHolder(holder: ArenasServiceViewHolder, position: Int) {
        val service = listService[position]

        // Text views are optional, and the safe calls skip any that are missing. The image view is
        // required, and a null one throws at the image load below.
        holder.serviceName?.text = service.name
        holder.serviceType?.text = service.description
        holder.serviceLocation?.text = service.address

        GlideLoaderUtils.loadCenterInside(holder.imageService!!, service.image)
    }

    fun setItems(list: List<ArenaService>) {
        // Keeps the list that was passed in, then notifyDataSetChanged rebinds every visible row
        // because no per-item diff is worked out.
        listService = list

        notifyDataSetChanged()
    }

    inner class ArenasServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageService: ImageView? = view.findViewById(R.id.imageServiceArena)
        var serviceName: TextView? = view.findViewById(R.id.textServiceName)
        var serviceType: TextView? = view.findViewById(R.id.textTypeService)
        var serviceLocation: TextView? = view.findViewById(R.id.textSericeLocation)
    }
}
