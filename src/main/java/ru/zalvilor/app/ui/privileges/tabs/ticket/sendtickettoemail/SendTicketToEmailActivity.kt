/*
 * Screen for emailing a ticket. It is started with a ticket id and an event id, shows the tickets
 * of that event, and hands the typed address to SendTicketToEmailPresenter. The presenter answers
 * through loadTicket, onError and onSuccess. JvmName names the Java class that holds the two key
 * constants.
 */
@file:JvmName("SendTicketToEmailActivityKt")

package ru.zalvilor.app.ui.privileges.tabs.ticket.sendtickettoemail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter

import java.util.ArrayList

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.ticket.TicketEvent
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.ui.privileges.adapter.TicketAdapter

const val TICKET_ID_EXTRA = "ticket"

const val EVENT_ID_EXTRA = "event"

class SendTicketToEmailActivity : MvpAppCompatActivity(), SendTicketToEmailMvpView {

    companion object {
        /**
         * Starts the activity instead of returning an instance; both ids travel as Long extras
         * under the keys above.
         */
        fun newInstance(context: Context, ticketId: Long, eventId: Long) {
            Intent(context, SendTicketToEmailActivity::class.java).apply {
                putExtra(TICKET_ID_EXTRA, ticketId)
                putExtra(EVENT_ID_EXTRA, eventId)
                context.startActivity(this)
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: SendTicketToEmailPresenter

    lateinit var ticketAdapter: TicketAdapter
    /**
     * These hold -1 only until onCreate runs; if an extra is missing, the id becomes 0, the
     * default passed to getLongExtra.
     */
    var ticketId = -1L
    var eventId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_ticket_to_email)

        val activity = this

        findViewById<ImageView>(R.id.imageExitSendTicketToEmail).setOnClickListener {
            activity.finish()
        }

        ticketId = intent.getLongExtra(TICKET_ID_EXTRA, 0)
        eventId = intent.getLongExtra(EVENT_ID_EXTRA, 0)

        findViewById<TextView>(R.id.buttonSendTicketToEmail).setOnClickListener {
            // A send happens only when the field matches the Android email pattern; otherwise a
            // toast asks for a correct address and nothing is sent. The stored token and the
            // ticket id as text go with the address, while eventId is never sent.
            if (Patterns.EMAIL_ADDRESS.matcher(findViewById<EditText>(R.id.editTextSendEmailTickets).text).matches()) {
                presenter.sendTicketToEmail(
                    getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getString(
                        "hawkToken",
                        ""
                    )!!, ticketId.toString(), findViewById<EditText>(R.id.editTextSendEmailTickets).text.toString()
                )
            } else {
                activity.toast("Введите корректный E-mail")
            }
        }

        ticketAdapter = TicketAdapter(supportFragmentManager)
        findViewById<RecyclerView>(R.id.recyclerViewTicketSendToEmail).adapter = ticketAdapter
        findViewById<RecyclerView>(R.id.recyclerViewTicketSendToEmail).layoutManager = LinearLayoutManager(activity)
    }

    /**
     * Keeps only entries whose id equals eventId. For ids 3, 5, 3 and an eventId of 3, two entries
     * reach the adapter.
     */
    override fun loadTicket(list: List<TicketEvent>) {
        // only the tickets of the chosen event are shown
        ticketAdapter.setItems(ArrayList(list.filter { it.id == eventId }))
    }

    override fun onError(message: String) {
        toast(message)
    }

    /**
     * Finishing after the toast means a successful send closes the screen.
     */
    override fun onSuccess(message: String) {
        toast(message)
        finish()
    }
}
