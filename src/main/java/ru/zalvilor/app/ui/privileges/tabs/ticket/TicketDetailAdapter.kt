/*
 * Shows tickets as swipeable pages, one per TicketDetail, each with match date and time, teams,
 * seat, team logos and a QR code built from the ticket's bar code. setItems swaps the list and
 * notifies, and getItemPosition makes the pager rebuild every page, so instantiateItem inflates a
 * fresh view and bind fills it again. When isEmpty is true, bind shows the placeholder images
 * instead of data and wires no buttons. Button taps go to the downloadPdf and downloadWallet
 * callbacks from the constructor, or open the email screen with the ticket id and eventId.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket

import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.ticketShortDate
import ru.zalvilor.app.domain.ticket.TicketDetail
import ru.zalvilor.app.ui.privileges.tabs.ticket.sendtickettoemail.SendTicketToEmailActivity

/**
 * isEmpty is read in bind, so a change only shows on pages bound after it; calling setItems
 * afterwards rebinds them all. The two callbacks get the ticket id and a name built from both team
 * names.
 */
class TicketDetailAdapter(var isEmpty: Boolean, var downloadWallet: (ticketId: Long, eventName: String) -> Unit, var downloadPdf: (ticketId: Long, eventName: String) -> Unit, var eventId: Long) : PagerAdapter() {
    /**
     * Starts empty, so getCount is 0 and no page is built until setItems supplies a list.
     */
    var listTickets: List<TicketDetail> = arrayListOf()

    /**
     * instantiateItem returns the page view itself as its key, so the key and the view are matched
     * by plain equality.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return listTickets.size
    }


    /**
     * Inflates without attaching (false), binds, then adds the view by hand, because a
     * PagerAdapter must add the page to the container itself.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_ticket_dialog, container, false)
        bind(view, listTickets[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the view returned by instantiateItem, so the cast holds for pages this
        // adapter built.
        container.removeView(`object` as View)
    }

    /**
     * Replaces the list reference and does not copy it; notifyDataSetChanged together with
     * getItemPosition forces every page to be rebuilt.
     */
    fun setItems(list: List<TicketDetail>) {
        listTickets = list
        notifyDataSetChanged()
    }

    /**
     * Looks up all views on each call, since every page is freshly inflated and nothing is cached
     * between binds.
     */
    private fun bind(view: View, item: TicketDetail) {
        val ticketDetailDate = view.findViewById<TextView>(R.id.ticketDetailDateText)
        val ticketDetailNumber = view.findViewById<TextView>(R.id.ticketDetailNumberText)
        val ticketDetailFirstCommand = view.findViewById<TextView>(R.id.ticketDetailFirstCommandText)
        val ticketDetailFirstCity = view.findViewById<TextView>(R.id.ticketDetailFirstCityText)
        val ticketDetailSecondCommand = view.findViewById<TextView>(R.id.ticketDetailSecondCommandText)
        val ticketDetailSecondCity = view.findViewById<TextView>(R.id.ticketDetailSecondCityText)
        val ticketDetailSecor = view.findViewById<TextView>(R.id.ticketDetailSectorText)
        val ticketDetailRow = view.findViewById<TextView>(R.id.ticketDetailRowText)
        val ticketDetailPlace = view.findViewById<TextView>(R.id.ticketDetailPlaceText)

        val ticketDetailFirstCommandImage = view.findViewById<ImageView>(R.id.ticketDetailFirstCommandImage)
        val ticketDetailSecondCommandImage = view.findViewById<ImageView>(R.id.ticketDetailSecondCommandImage)

        val ticketCodeImage = view.findViewById<ImageView>(R.id.ticketDetailQRImage)

        val ticketDetailAddWallet = view.findViewById<LinearLayout>(R.id.ticketDetailAddWalletButton)
        val ticketDetailPrint = view.findViewById<LinearLayout>(R.id.ticketDetailPrintButton)
        val ticketDetailSendEmail = view.findViewById<LinearLayout>(R.id.ticketDetailSendEmailButton)

        val ticketDetailDatePlaceHolder = view.findViewById<ImageView>(R.id.ticketDetailDatePlaceholder)
        val ticketDetailNumberPlaceHolder = view.findViewById<ImageView>(R.id.ticketDetailNumberPlaceholder)
        val ticketDetailSecondCommandPlaceholder = view.findViewById<ImageView>(R.id.ticketDetailSecondCommandPlaceholder)
        val ticketDetailSecondCityPlaceholder = view.findViewById<ImageView>(R.id.ticketDetailSecondCityPlaceholder)
        val ticketDetailSectorPlaceholder = view.findViewById<ImageView>(R.id.ticketDetailSectorPlaceholder)
        val ticketDetailRowPlaceholder = view.findViewById<ImageView>(R.id.ticketDetailRowPlaceholder)
        val ticketDetailPlacePlaceholder = view.findViewById<ImageView>(R.id.ticketDetailPlacePlaceholder)
        val ticketDetailSecondCommandImagePlaceholder = view.findViewById<ImageView>(R.id.ticketDetailSecondCommandImagePlaceholder)
        val ticketDetailFirstCommandImagePlaceholder = view.findViewById<ImageView>(R.id.ticketDetailFirstCommandImagePlaceholder)
        val ticketDetailFirstCommandTextPlaceholder = view.findViewById<ImageView>(R.id.ticketDetailFirstCommandTextPlaceholder)
        val ticketDetailFirstCityTextPlaceholder = view.findViewById<ImageView>(R.id.ticketDetailFirstCityTextPlaceholder)
        // In data mode every text, logo, QR code and button is filled and the placeholder images
        // are hidden; in empty mode only the placeholders change, so texts keep their layout
        // defaults and buttons get no listeners.
        if (!isEmpty) {
            // item.day must match yyyy-MM-dd, such as 2021-05-14; any other form makes
            // parseDateTime throw.
            val dtf: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")
            val dateTime: DateTime = dtf.parseDateTime(item.day)
            val shortDate = ticketShortDate(dateTime)
            // Drops the last three characters of the time, so "19:30:00" becomes "19:30"; a time
            // shorter than three characters makes substring throw.
            val ticketTime = item.time.substring(0, item.time.length - 3)
            ticketDetailDate.text = "$shortDate в $ticketTime"
            ticketDetailNumber.text = "№" + item.id
            ticketDetailFirstCommand.text = item.ownerTeamName
            ticketDetailFirstCity.text = item.ownerTeamCity
            ticketDetailSecondCommand.text = item.guestTeamName
            ticketDetailSecondCity.text = item.guestTeamCity
            ticketDetailSecor.text = item.sectorName
            ticketDetailRow.text = item.rowName.toString()
            ticketDetailPlace.text = item.seatShortName
            Glide
                    .with(view.context)
                    .load(item.ownerTeamLogoLink)
                    .into(ticketDetailFirstCommandImage)
            Glide
                    .with(view.context)
                    .load(item.guestTeamLogoLink)
                    .into(ticketDetailSecondCommandImage)
            // Encodes at 250×250 and then has Glide scale the bitmap to 150×150; the bar code is
            // turned into a string first because the encoder takes text.
            val bitCodeQR = encodeAsBitmapQR(item.barCode.toString(), 250, 250)
            Glide.with(view.context)
                    .load(bitCodeQR)
                    .apply(RequestOptions.overrideOf(150, 150))
                    .into(ticketCodeImage)

            // Each listener captures this page's item, so a tap acts on the ticket shown on that
            // page.
            ticketDetailSendEmail.setOnClickListener {
                SendTicketToEmailActivity.newInstance(view.context, item.id, eventId)
            }
            ticketDetailPrint.setOnClickListener {
                // For owner "A" and guest "B" the PDF name is "A-B" while the wallet name below is
                // "A_B"; the two use different separators.
                downloadPdf(item.id, item.ownerTeamName + "-" + item.guestTeamName)
            }
            ticketDetailAddWallet.setOnClickListener {
                downloadWallet(item.id, item.ownerTeamName + "_" + item.guestTeamName)
            }
            // INVISIBLE rather than GONE keeps the placeholders' space in the layout, so the page
            // does not shift between empty and data modes.
            ticketDetailDatePlaceHolder.visibility = View.INVISIBLE
            ticketDetailNumberPlaceHolder.visibility = View.INVISIBLE
            ticketDetailSecondCommandPlaceholder.visibility = View.INVISIBLE
            ticketDetailSecondCityPlaceholder.visibility = View.INVISIBLE
            ticketDetailSectorPlaceholder.visibility = View.INVISIBLE
            ticketDetailRowPlaceholder.visibility = View.INVISIBLE
            ticketDetailPlacePlaceholder.visibility = View.INVISIBLE
            ticketDetailSecondCommandImagePlaceholder.visibility = View.INVISIBLE
            ticketDetailFirstCommandImagePlaceholder.visibility = View.INVISIBLE
            ticketDetailFirstCommandTextPlaceholder.visibility = View.INVISIBLE
            ticketDetailFirstCityTextPlaceholder.visibility = View.INVISIBLE
        } else {
            ticketDetailDatePlaceHolder.visibility = View.VISIBLE
            ticketDetailNumberPlaceHolder.visibility = View.VISIBLE
            ticketDetailSecondCommandPlaceholder.visibility = View.VISIBLE
            ticketDetailSecondCityPlaceholder.visibility = View.VISIBLE
            ticketDetailSectorPlaceholder.visibility = View.VISIBLE
            ticketDetailRowPlaceholder.visibility = View.VISIBLE
            ticketDetailPlacePlaceholder.visibility = View.VISIBLE
            ticketDetailSecondCommandImagePlaceholder.visibility = View.VISIBLE
            ticketDetailFirstCommandImagePlaceholder.visibility = View.VISIBLE
            ticketDetailFirstCommandTextPlaceholder.visibility = View.VISIBLE
            ticketDetailFirstCityTextPlaceholder.visibility = View.VISIBLE
        }

    }

    private fun encodeAsBitmap(contents: String?, imgWidth: Int, imgHeight: Int): Bitmap? {
        if (contents == null) {
            return null
        }

        val result: BitMatrix
        try {
            result = MultiFormatWriter().encode(contents, BarcodeFormat.CODABAR, imgWidth, imgHeight, null)
        } catch (iae: IllegalArgumentException) {
            return null
        }

        val w = result.width
        val h = result.height
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            val offset = y * w
            for (x in 0 until w) {
                pixels[offset + x] = if (result.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /**
     * Returns null when contents is null or when ZXing rejects the input with
     * IllegalArgumentException; other exceptions from encode are not caught here.
     */
    private fun encodeAsBitmapQR(contents: String?, imgWidth: Int, imgHeight: Int): Bitmap? {
        if (contents == null) {
            return null
        }

        val result: BitMatrix
        try {
            result = MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, imgWidth, imgHeight, null)
        } catch (iae: IllegalArgumentException) {
            return null
        }

        // Width and height are read from the matrix, not taken from the requested size, so the
        // bitmap matches whatever the encoder produced.
        val w = result.width
        val h = result.height
        val pixels = IntArray(w * h)
        // Pixels are stored row by row at y * w + x; with w = 250, the cell at x = 3, y = 2 lands
        // at index 503.
        for (y in 0 until h) {
            val offset = y * w
            for (x in 0 until w) {
                // Set modules become black and the rest white, which gives the two-colour image a
                // scanner reads.
                pixels[offset + x] = if (result.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for pure
        // black and white.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager destroy every page and call instantiateItem again after
        // each notifyDataSetChanged, so new items or a changed isEmpty are drawn.
        return PagerAdapter.POSITION_NONE
    }
}
