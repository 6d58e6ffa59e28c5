/*
 * Shows the detail screen for one season ticket handed over in the fragment arguments.
 * onViewCreated reads the ticket, loads its background with Glide, colours the date and name,
 * fills the features list, and wires the buy button. The buy button opens WidgetTicketsFragment
 * with the ticket's widget URL. Instances must come from newInstance, because onViewCreated needs
 * the argument stored under SEASON_TICKET.
 */
package ru.zalvilor.app.ui.tickets.season_ticket

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.season_tickets.SeasonTicketsPurchase
import ru.zalvilor.app.ui.tickets.season_ticket.adapters.MainSeasonTicketsInnerAdapter
import ru.zalvilor.app.ui.tickets.widget_tickets.WidgetTicketsFragment

/**
 * The one key shared by newInstance for writing and onViewCreated for reading.
 */
private const val SEASON_TICKET = "seasonTicket"

class MainSeasonTicketsInnerFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_main_season_tickets_inner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        // requireArguments throws IllegalStateException when no bundle was set. A missing or
        // differently typed value makes the cast throw.
        val seasonTicket = requireArguments().getSerializable(SEASON_TICKET) as SeasonTicketsPurchase

        val bgImage = requireView().findViewById<ImageView>(R.id.image_bg_main_season_ticket_inner)
        // The placeholder drawable shows until Glide finishes loading bg_image.
        Glide.with(requireContext())
            .load(seasonTicket.bg_image)
            .placeholder(R.drawable.bg_tickets_season_installments)
            .into(bgImage)

        // A null title_color falls back to black. A malformed string, e.g. "#12345" with five hex
        // digits, makes Color.parseColor throw IllegalArgumentException and the screen fails.
        setTexColor(seasonTicket.title_color ?: "#000000")

        // A null season or title shows as empty text rather than "null".
        requireView().findViewById<TextView>(R.id.date_main_season_ticket_inner).text  = seasonTicket.season ?:""
        requireView().findViewById<TextView>(R.id.name_season_ticket_inner).text  = seasonTicket.title?:""

        requireView().findViewById<RecyclerView>(R.id.recycler_features_season_ticket_inner).layoutManager =
            LinearLayoutManager(requireContext())
        // With null features the adapter stays null, so the list shows nothing.
        val adapter = seasonTicket.features?.let { MainSeasonTicketsInnerAdapter(it) }
        requireView().findViewById<RecyclerView>(R.id.recycler_features_season_ticket_inner).adapter =
            adapter

        // Uses replace, so this fragment is removed and its view destroyed. Back restores it from
        // the back stack, and onViewCreated runs again from the saved arguments.
        requireView().findViewById<TextView>(R.id.text_buy_season_ticket_inner_fragment).setOnClickListener {
            val fragmentManager = requireActivity().supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // The third parameter keeps its default value
            transaction.replace(
                R.id.main_container,
                WidgetTicketsFragment.newInstance(
                    null,
                    seasonTicket.ticket_widget_url ?: "",
                    fromMainSeasonTickets = true
                )
            )
                .addToBackStack("").commit()
        }
    }

    /**
     * Both text views receive the same parsed colour, e.g. "#FF0000" turns the date and name red.
     */
    private fun setTexColor(color: String) {
        requireView().findViewById<TextView>(R.id.date_main_season_ticket_inner)
            .setTextColor(Color.parseColor(color))
        requireView().findViewById<TextView>(R.id.name_season_ticket_inner)
            .setTextColor(Color.parseColor(color))
    }

    /**
     * Same toolbar setup as the list screen, with its own include id.
     */
    private fun initToolbar() {
        requireView().findViewById<View>(R.id.main_season_tickets_inner_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
            .findViewById<TextView>(R.id.common_custom_toolbar_text).text = "Абонементы"
        val customToolbar =
            requireView().findViewById<View>(R.id.main_season_tickets_inner_toolbar)
                .findViewById<Toolbar>(R.id.common_custom_toolbar)
        customToolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        customToolbar.setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(seasonTicket: SeasonTicketsPurchase): MainSeasonTicketsInnerFragment {
            return MainSeasonTicketsInnerFragment().apply {
                arguments = Bundle().apply {
                    // SeasonTicketsPurchase is Serializable, which getSerializable in onViewCreated
                    // relies on.
                    putSerializable(SEASON_TICKET, seasonTicket)
                }
            }
        }
    }
}
