/*
 * Shows a string as a QR code in a dialog. newInstance stores the text in the arguments, onCreate
 * reads it back, and onViewCreated renders it with encodeAsBitmap and has Glide scale it to the
 * screen width. Tapping the layout closes the dialog.
 */
@file:JvmName("QRCodeFragmentKt")

package ru.zalvilor.app.ui.privileges.tabs.privileges

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

import ru.zalvilor.app.R

/**
 * Argument key shared by newInstance and onCreate; if the two differ, the text is lost.
 */
internal const val QR_CODE = "QR_CODE"

class QRCodeFragment : DialogFragment() {
    private var qrCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            qrCode = it.getString(QR_CODE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_q_r_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen width sets the image size below.
        val display = requireActivity().windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        val width: Int = point.x
        val height: Int = point.y
        dialog!!.window!!.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
        // The code is encoded at 400 by 400. Glide then rescales it to a square 64 px narrower
        // than the screen, e.g. a 1080 px wide screen gives 1016 by 1016.
        Glide.with(this)
            .load(encodeAsBitmap(qrCode.toString(), 400, 400))
            .override((width - 64))
            .into(requireView().findViewById<ImageView>(R.id.qr_code_image_imageView))
        view.findViewById<ConstraintLayout>(R.id.qr_code_layout).setOnClickListener {
            dismiss()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(param2: String) =
            QRCodeFragment().apply {
                arguments = Bundle().apply {
                    putString(QR_CODE, param2)
                }
            }

        /**
         * Returns null when the writer rejects the input with IllegalArgumentException; a
         * WriterException goes to the caller.
         */
        @Throws(WriterException::class)
        fun encodeAsBitmap(contents: String, img_width: Int, img_height: Int): Bitmap? {

            val writer = MultiFormatWriter()
            val matrix: BitMatrix
            try {
                matrix = writer.encode(contents, BarcodeFormat.QR_CODE, img_width, img_height, null)
            } catch (e: IllegalArgumentException) {
                return null
            }

            // The dimensions are read from the matrix, so the pixel buffer matches what was
            // encoded.
            val w: Int = matrix.getWidth()
            val h: Int = matrix.getHeight()
            val pixels = IntArray(w * h)
            for (line in 0 until h) {
                // Pixels are stored row by row, so (x, line) maps to x + line * w; with w = 400,
                // point (5, 2) is index 805.
                val offset = line * w

                for (x in 0 until w) {
                    pixels[x + offset] = if (matrix.get(x, line)) Color.BLACK else Color.WHITE
                }
            }
            // RGB_565 has no alpha channel, which is enough for pure black and white.
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
            return bitmap
        }
    }
}
