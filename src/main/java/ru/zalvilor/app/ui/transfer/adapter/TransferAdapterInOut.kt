/*
 * Binds transfers into rows of item_transfer_come_content and, on any tap, opens a player dialog
 * and logs an analytics event. setItems replaces the list and redraws it, and getItemCount shows
 * every item. onBindViewHolder fills outgoing or incoming club, city and year fields according to
 * status. Both branches route taps through goTopPlayerFragment, which picks the dialog type from a
 * preference.
 */
package ru.zalvilor.app.ui.transfer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventTransfersPlayerClicked
import ru.zalvilor.app.domain.transfers.Transfer
import ru.zalvilor.app.ui.new_matchcenter.player.NewPlayerFragment
import ru.zalvilor.app.ui.player.PlayerFragment

/**
 * status chooses the field set for each row; hideLineId is the position whose delimiter is hidden,
 * with -1 hiding none.
 */
class TransferAdapterInOut(
        val status: String,
        val hideLineId: Int = -1) : RecyclerView.Adapter<TransferAdapterInOut.TransferViewHolder>(){

    private var listOfTransfers = emptyList<Transfer>()
    var role: HashMap<String,String> = HashMap<String,String>()

    init {
        role.put("goalkeeper","Вратарь")
        role.put("forward","Нападающий")
        role.put("defender","Защитник")
    }

    override fun onBindViewHolder(holder: TransferViewHolder, position: Int) {
        val transfer = listOfTransfers[position]

        // The delimiter is set on every bind, because recycled holders would otherwise keep a
        // previous row's visibility.
        if(hideLineId==position){
            holder.view_transfer_delimetr?.visibility = View.INVISIBLE
        } else {
            holder.view_transfer_delimetr?.visibility = View.VISIBLE
        }

        // A status other than "out" or "in" binds nothing and attaches no click listener.
        if(status == "out"){
            holder.transfer_name?.text = transfer.name + "\n" + transfer.surname
            // Unmapped role keys give null, which empties the position text.
            holder.transfer_position?.text = role[transfer.role]
            holder.transfer_year?.text = ""
            holder.transfer_comand?.text = transfer.out_club
            holder.transfer_city?.text = transfer.out_city
            // Throws if transfer_photo is missing from the layout.
            GlideLoaderUtils.loadCircleImage(holder.transfer_photo!!, transfer.list_image)

            holder.transfer_item_conteiner?.setOnClickListener{
                goTopPlayerFragment(transfer,holder)
            }

        } else if(status == "in"){
            holder.transfer_name?.text = transfer.name + "\n" + transfer.surname
            holder.transfer_position?.text = role[transfer.role]
            holder.transfer_year?.text = transfer.contract_to
            holder.transfer_comand?.text = transfer.in_club
            holder.transfer_city?.text = transfer.in_city
            GlideLoaderUtils.loadCircleImage(holder.transfer_photo!!, transfer.list_image)

            holder.transfer_item_conteiner?.setOnClickListener{
                goTopPlayerFragment(transfer,holder)
            }

        }

    }

    /**
     * Creates either dialog from the transfer id, shows it on the hosting activity's fragment
     * manager and then sends the click event, so the event is logged after show is called.
     */
    private fun goTopPlayerFragment(transfer: Transfer, holder: TransferViewHolder){
        val context = holder.itemView.context
        // The preference is read on each tap; when it is enabled the new dialog also gets a fixed
        // image address and true.
        val playerFragment = if (Preferences(context).enableNewMatchCenter) {
            NewPlayerFragment.newInstance(transfer.id.toInt(), "https://storage.example/teams/team_logo_1.png",true)
        } else {
            PlayerFragment.newInstance(transfer.id.toInt())
        }
        // Requires the row's context to be a FragmentActivity, otherwise the cast throws.
        playerFragment.show((holder.itemView.context as FragmentActivity)
                .supportFragmentManager, null)
        Analytics.sendEvent(EventTransfersPlayerClicked())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferViewHolder {
        return TransferViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_transfer_come_content, parent, false))
    }

    /**
     * Unlike TransferAdapter, the count is never trimmed.
     */
    override fun getItemCount() = listOfTransfers.size

    /**
     * Keeps the passed list reference and redraws all rows.
     */
    fun setItems(list: List<Transfer>){
        listOfTransfers = list
        notifyDataSetChanged()
    }

    /**
     * Each view is looked up once per holder and is null if the layout lacks it.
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

}
