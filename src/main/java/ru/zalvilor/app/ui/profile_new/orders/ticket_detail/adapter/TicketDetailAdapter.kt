/*
 * Builds one list row per ticket, each showing the ticket name, an optional seat line and a QR
 * image of the bar code that encodeAsBitmap draws and Glide loads into the row. Nothing is fetched
 * or changed here. Every tap on the QR image or on the undo, undo-by-email or save buttons is
 * passed on to one of the callbacks given to the constructor, together with that row's ticket
 * data. The item list is fixed at construction, so rows appear in its order.
 */
package ru.zalvilor.app.ui.profile_new.orders.ticket_detail.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.getDateTicketDetail
import ru.zalvilor.app.domain.ticket.TicketDetail

/**
 * clickUndoTicket gets the order id first and then the ticket id; the email-undo and save
 * callbacks get only the ticket id.
 */
class TicketDetailAdapter(
        val items: List<TicketDetail>,
        val clickQr: ((String) -> Unit),
        val clickUndoTicket: (Int, Long) -> Unit,
        val clickUndoTicketEmail: (Long) -> Unit,
        val clickSaveTicket: (Long, String) -> Unit
) : RecyclerView.Adapter<TicketDetailAdapter.TicketDetailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketDetailViewHolder {
        return TicketDetailViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.ticket_detail_info_item,
                                parent,
                                false
                        )
        )
    }

    override fun onBindViewHolder(holder: TicketDetailViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each view is looked up once when the holder is created, and the holder is then reused for
     * every ticket bound to it.
     */
    inner class TicketDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageQr: ImageView = view.findViewById(R.id.ticket_detail_qr_imageView)
        val match: TextView = view.findViewById(R.id.ticket_detail_match_textView)
        val place: TextView = view.findViewById(R.id.ticket_detail_place_textView)
        val buttonUndoTicket: LinearLayout = view.findViewById(R.id.button_undo_ticket)
        val buttonUndoTicketEmail: LinearLayout =
                view.findViewById(R.id.button_undo_ticket_mail)
        val buttonSaveTicket: LinearLayout = view.findViewById(R.id.button_save_ticket)

        /**
         * Every listener and the visibility of the seat line are set on each call, because a
         * recycled holder would otherwise keep the previous ticket's ids and layout.
         */
        fun bind(item: TicketDetail) {
            Glide.with(itemView.context).load(
                    encodeAsBitmap(
                            contents = item.barCode.toString(),
                            img_width = 64,
                            img_height = 64
                    )
            ).into(imageQr)
            imageQr.setOnClickListener {
                clickQr(item.barCode.toString())
            }
            Log.i("tag", item.name + "// " + item.arenaLocation)
            match.text = item.name
            // A ticket with no seat hides the seat line with GONE, so the row collapses instead of
            // leaving a blank gap.
            if (item.seatName != null) {
                place.visibility = View.VISIBLE
                place.text = item.seatName!!
            } else {
                place.visibility = View.GONE
            }
            buttonUndoTicket.setOnClickListener {
                clickUndoTicket(item.orderId, item.id)
            }
            buttonUndoTicketEmail.setOnClickListener {
                clickUndoTicketEmail(item.id)
            }
            buttonSaveTicket.setOnClickListener {
                // The label is the name and the formatted day, then a newline and the seat name,
                // or an empty second line when there is no seat.
                clickSaveTicket(item.id, "${item.name} ${getDateTicketDetail(item.day)}\n${item.seatName ?: ""}")
            }
        }
    }

    /**
     * Returns null for null contents, or when the encoder throws IllegalArgumentException; that
     * null is what bind then hands to Glide.
     */
    private fun encodeAsBitmap(contents: String?, img_width: Int, img_height: Int): Bitmap? {
        contents?.let {
            val result: BitMatrix
            try {
                result = MultiFormatWriter().encode(
                        contents,
                        BarcodeFormat.QR_CODE, img_width, img_height, null
                )
            } catch (iae: IllegalArgumentException) {
                // Contents or size can't be encoded
                return null
            }

            // The loops use the matrix's own width and height rather than the requested size.
            val w = result.width
            val h = result.height
            val pixels = IntArray(w * h)
            for (y in 0 until h) {
                // Pixels are stored row by row: at width 64, the point x=3, y=2 goes to index
                // 2*64+3 = 131.
                val offset = y * w
                for (x in 0 until w) {
                    pixels[offset + x] = if (result[x, y]) Color.BLACK else Color.WHITE
                }
            }
            // RGB_565 has no alpha channel, which is enough for pure black and white.
            return Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565).apply {
                setPixels(pixels, 0, w, 0, 0, w, h)
            }
        }
        return null
    }

}
