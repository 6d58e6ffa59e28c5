/*
 * Binds a list of player transfers into rows of item_transfer_come_content and opens a player
 * dialog when a row is tapped. setItems replaces the list and redraws everything. getItemCount
 * trims the list through size(), so lists of 3 to 13 transfers show only their first two rows.
 * onBindViewHolder picks the outgoing or incoming fields by status, and the incoming branch also
 * logs an analytics event on tap.
 */
package ru.zalvilor.app.ui.transfer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventMainScreenTransfersPlayerClicked
import ru.zalvilor.app.domain.transfers.Transfer
import ru.zalvilor.app.ui.new_matchcenter.player.NewPlayerFragment
import ru.zalvilor.app.ui.player.PlayerFragment

/**
 * status selects which club, city and year fields fill a row; hideLineId is the adapter position
 * whose delimiter is hidden, and the default -1 matches no position.
 */
class TransferAdapter(
        val fragmentManager: FragmentManager,
        val status: String,
        val hideLineId: Int = -1) : RecyclerView.Adapter<TransferAdapter.TransferViewHolder>(){

    /**
     * Starts empty, so nothing is shown until setItems is called.
     */
    private var listOfTransfers = emptyList<Transfer>()
    /**
     * Maps role keys from Transfer.role to Russian labels; a key not in the map yields null and
     * leaves the position text empty.
     */
    var role: HashMap<String,String> = HashMap<String,String>()

    init {
        role.put("goalkeeper","Вратарь")
        role.put("forward","Нападающий")
        role.put("defender","Защитник")
    }

    override fun onBindViewHolder(holder: TransferViewHolder, position: Int) {
        val transfer = listOfTransfers[position]

        // INVISIBLE keeps the delimiter's space in the layout, and the else branch resets it,
        // because recycled holders may still carry the hidden state from another position.
        if(hideLineId==position){
            holder.view_transfer_delimetr?.visibility = View.INVISIBLE
        } else {
            holder.view_transfer_delimetr?.visibility = View.VISIBLE
        }

        // Only "out" and "in" bind anything; any other status leaves the holder's views unchanged.
        if(status == "out"){
            holder.transfer_name?.text = transfer.name + "\n" + transfer.surname
            holder.transfer_position?.text = role[transfer.role]
            // Outgoing rows show no contract year, and the year is cleared so a recycled row does
            // not keep an old value.
            holder.transfer_year?.text = ""
            holder.transfer_comand?.text = transfer.out_club
            holder.transfer_city?.text = transfer.out_city
            // The non-null assertion throws if the layout has no transfer_photo view.
            GlideLoaderUtils.loadCircleImage(holder.transfer_photo!!, transfer.list_image)

            holder.transfer_item_conteiner?.setOnClickListener{
                // Outgoing taps always open the older PlayerFragment through the fragmentManager
                // passed to the constructor.
                PlayerFragment.newInstance(transfer.id.toInt()).show(fragmentManager,null)
            }

        } else if(status == "in"){
            holder.transfer_name?.text = transfer.name + "\n" + transfer.surname
            holder.transfer_position?.text = role[transfer.role]
            holder.transfer_year?.text = transfer.contract_to
            holder.transfer_comand?.text = transfer.in_club
            holder.transfer_city?.text = transfer.in_city
            GlideLoaderUtils.loadCircleImage(holder.transfer_photo!!, transfer.list_image)

            holder.transfer_item_conteiner?.setOnClickListener{

                val context = holder.itemView.context
                // The preference is read on each tap, so changing it affects the next tap without
                // rebinding.
                val playerFragment = if (Preferences(context).enableNewMatchCenter) {
                    NewPlayerFragment.newInstance(transfer.id.toInt(), "https://storage.example/teams/team_logo_1.png",true)
                } else {
                    PlayerFragment.newInstance(transfer.id.toInt())
                }
                // The context must be a FragmentActivity or this cast throws; this branch uses the
                // activity's fragment manager, not the constructor's.
                playerFragment.show((holder.itemView.context as FragmentActivity)
                        .supportFragmentManager, null)
                Analytics.sendEvent(EventMainScreenTransfersPlayerClicked())

            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferViewHolder {
        return TransferViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_transfer_come_content, parent, false))
    }

    /**
     * Worked example: 5 items give size() 3, so 2 rows show; 2 items give 0, so 2 rows show; 14
     * items give 0, so all 14 show.
     */
    override fun getItemCount() = (listOfTransfers.size-size())

    /**
     * Stores the reference without copying and redraws every row.
     */
    fun setItems(list: List<Transfer>){
        listOfTransfers = list
        notifyDataSetChanged()
    }

    /**
     * Lookups are nullable, so a view missing from the layout is skipped by the safe calls rather
     * than failing.
     */
    inner class TransferViewHolder(view: View): RecyclerView.ViewHolder(view){
        val transfer_name: TextView? = view.findViewById(R.id.transfer_name)
        val transfer_position: TextView? = view.findViewById(R.id.transfer_position)
        val transfer_year: TextView? = view.findViewById(R.id.transfer_year)
        val transfer_comand: TextView? = view.findViewById(R.id.transfer_comand)
        val transfer_city: TextView? = view.findViewById(R.id.transfer_city)
        val transfer_photo: ImageView? = view.findViewById(R.id.transfer_photo)
        val transfer_item_conteiner: LinearLayout? = view.findViewById(R.id.transfer_item_conteiner)
        val view_transfer_delimetr: View? = view.findViewById(R.id.view_transfer_delimetr)
    }

    // Number of items left out of the displayed list
    private fun size():Int{
        // Each listed case equals the list size minus two.
        val size = when(listOfTransfers.size){
            3->1
            4->2
            5->3
            6->4
            7->5
            8->6
            9->7
            10->8
            11->9
            12->10
            13->11
            else -> 0
        }

        return size
    }
}
