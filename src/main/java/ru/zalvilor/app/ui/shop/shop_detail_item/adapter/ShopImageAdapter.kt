/*
 * Shows product images in a RecyclerView and composes overlays onto them: chevron and mark
 * pictures, or a number with a title curved along an oval. Each UrlAndBitmap item carries a url, a
 * clean `bitmap` once one has been loaded, and a `changedBitmap` that holds the overlaid result.
 * Every overlay method follows the same path: get the clean bitmap (loading it through Glide if
 * `bitmap` is null), copy it, draw on the copy, store the copy as `changedBitmap`, then call
 * `updateItem(position)` so the host can rebind. `resetMarks` goes back to the clean image, and
 * `setColors` affects only text drawn after it is called.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.custom.Marks

/**
 * Renders image items and edits their overlays in place; for overlay changes it never calls
 * notifyItemChanged itself and relies on `updateItem` receiving the changed position, while
 * `onPhotoSelected` receives the whole list and the tapped index.
 */
class ShopImageAdapter(
    var context: Context,
    val onPhotoSelected: (List<UrlAndBitmap>, Int) -> Unit,
    val updateItem :(Int)-> Unit
) :
    RecyclerView.Adapter<ShopImageAdapter.ShopImageViewHolder>() {
    /**
     * Indexed directly by `position` in every overlay method, so a position outside its size
     * throws IndexOutOfBoundsException; the items themselves are mutated in place.
     */
    var listUrl: MutableList<UrlAndBitmap> = mutableListOf()
    /**
     * Colour fields hold strings passed to Color.parseColor when text is drawn, so a malformed
     * value throws IllegalArgumentException only then, not when it is set.
     */
    private var mTextColor = "#FFFFFF"
    private var mTextBorderColor = "#000000"
    private var mNumberColor = "#FFFFFF"
    private var mNumberBorderColor = "#000000"

    /**
     * Inner so that the click handler can read the adapter's current `listUrl` and callback.
     */
    inner class ShopImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imageOrderItem2)

        /**
         * Before a clean bitmap exists the url is loaded with a placeholder; after that the
         * composed `changedBitmap` is shown, whatever it currently holds.
         */
        fun bind(item: UrlAndBitmap) {
            if (item.bitmap == null)
                Glide.with(itemView.context)
                    .load(item.url)
                    .placeholder(R.drawable.ic_shop_image_placeholder)
                    .into(image)
            else
                Glide.with(itemView.context)
                    .load(item.changedBitmap)
                    .into(image)
            // Passes the shared list and the holder's position at click time, not at bind time.
            image.setOnClickListener {
                onPhotoSelected(listUrl, position)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopImageViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_shop_image, parent, false)
        return ShopImageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ShopImageViewHolder, position: Int) {
        holder.bind(listUrl[position])
    }

    override fun getItemCount(): Int {
        return listUrl.size
    }

    /**
     * Stores the caller's list reference itself, so later edits the caller makes to that list are
     * seen here, and rebinds every row.
     */
    fun setItems(list: MutableList<UrlAndBitmap>) {
        listUrl = list
        notifyDataSetChanged()
    }

    /**
     * Only stores the strings; bitmaps already composed keep their old colours until `changeImage`
     * runs again.
     */
    fun setColors(textColor: String, textBorderColor: String, numberColor: String, numberBorderColor: String) {
        mTextColor = textColor
        mTextBorderColor = textBorderColor
        mNumberColor = numberColor
        mNumberBorderColor = numberBorderColor
    }

    /**
     * Runs the loading and composing on Dispatchers.IO because Glide's `submit().get()` blocks
     * until each image arrives, switches to Main for the canvas draws, and calls `updateItem` on
     * Main only after all drawing has finished.
     */
    suspend fun setChevronsAndMark(context: Context, chevrons: List<Marks>, mark: Marks?, position: Int) {
        withContext(Dispatchers.IO) {
            val bitmap: Bitmap =
                if (listUrl[position].bitmap == null) {
                    val mBitmap = Glide
                        .with(context)
                        .asBitmap()
                        .load(listUrl[position].url)
                        .submit()
                        .get()
                    // A mutable copy is stored as the clean source, and the overlays are drawn
                    // onto a second copy, never onto the loader's cached `mBitmap`. The stored
                    // `bitmap` therefore never carries marks.
                    listUrl[position].bitmap =
                        mBitmap.config?.let {
                            mBitmap.copy(it, true)
                        }
                    // The canvas target; if the loaded bitmap reports no config, the `!!` throws
                    // NullPointerException and the coroutine fails without calling `updateItem`.
                    mBitmap.config?.let { mBitmap.copy(it, true) }!!
                } else {
                    // With a cached clean bitmap, drawing happens on a fresh copy, so earlier
                    // chevrons or marks are discarded rather than stacked.
                    listUrl[position].bitmap!!.config?.let {
                        listUrl[position].bitmap!!.copy(it, true)
                    }!!
                }
            val canvas = Canvas(bitmap)
            if (chevrons.isNotEmpty()) {
                val listChevronBitmap = mutableListOf<Pair<String, Bitmap>>()
                // All chevron images are fetched one after another before any of them is drawn; a
                // chevron with a null `id` or `img` throws at the `!!`.
                for (chevron in chevrons) {
                    val chevronId = chevron.id!!
                    val chevronBitmap: Bitmap =
                        Glide.with(context)
                            .asBitmap()
                            .load(chevron.img!!)
                            .submit()
                            .get()
                    listChevronBitmap.add(Pair(chevronId, chevronBitmap))
                }
                // the chevron id decides its size and place on the image
                for (pair in listChevronBitmap) {
                    when {
                        // Id "3" is scaled to 42x42; on a 600x600 image it lands at x = 600*0.67 -
                        // 50 = 352 and y = 600/6.8 ≈ 88.2.
                        pair.first == "3" -> {
                            withContext(Dispatchers.Main) {
                                val inverseBitmap =
                                    pair.second.config?.let { pair.second.copy(it, true) }
                                val resizedBitmap = Bitmap.createScaledBitmap(inverseBitmap!!, 42, 42, false)
                                canvas.drawBitmap(
                                    resizedBitmap,
                                    bitmap.width * 0.67f - 50,
                                    (bitmap.height / 6.8).toFloat(),
                                    Paint()
                                )
                                listUrl[position].changedBitmap = bitmap
                            }
                        }
                        // Id "4" is scaled to 60x60 at x = width*0.3, which is 180 on a
                        // 600-pixel-wide image, at the same height as id "3"; ids other than "3"
                        // and "4" draw nothing.
                        pair.first == "4" -> {
                            withContext(Dispatchers.Main) {
                                val inverseBitmap =
                                    pair.second.config?.let { pair.second.copy(it, true) }
                                val resizedBitmap = Bitmap.createScaledBitmap(inverseBitmap!!, 60, 60, false)
                                canvas.drawBitmap(
                                    resizedBitmap,
                                    bitmap.width * 0.3f,
                                    (bitmap.height / 6.8).toFloat(),
                                    Paint()
                                )
                                listUrl[position].changedBitmap = bitmap
                            }
                        }
                    }
                }
            }
            // The mark is fetched, copied and scaled to 42x42 on the IO thread and drawn on Main
            // at x = width*0.66; on a 600-pixel image that is x = 396, just to the right of an id
            // "3" chevron spanning 352 to 394.
            if (mark != null) {
                val cert: Bitmap = Glide
                    .with(context)
                    .asBitmap()
                    .load(mark.img)
                    .submit()
                    .get()
                val copyCaption = cert.config?.let { cert.copy(it, true) }
                val scaledBitmap = Bitmap.createScaledBitmap(copyCaption!!, 42, 42, false)

                withContext(Dispatchers.Main) {
                    canvas.drawBitmap(
                        scaledBitmap,
                        bitmap.width * 0.66f,
                        (bitmap.height / 6.8).toFloat(),
                        Paint()
                    )
                }
            }
            // Set again here so the result is stored even when there are no chevrons or none of
            // their ids matched.
            listUrl[position].changedBitmap = bitmap
        }
        withContext(Dispatchers.Main) {
            updateItem(position)
        }
    }

    /**
     * Draws onto the bitmap it is given and returns that same object, so callers hand it a copy to
     * keep the stored clean `bitmap` unmarked.
     */
    private fun convertImage(context: Context, bitmap: Bitmap, title: String, number: String): Bitmap {
        val canvas = Canvas(bitmap)
        // getFont can return null; `textAsBitmap` accepts that, but the title branch throws at its
        // `!!`.
        val textTypeface = ResourcesCompat.getFont(context, R.font.als_avangard_regular)

        if (number.isNotEmpty()) {
            // Text size is 40% of the image height, so a 500-pixel-tall image gets 200-pixel
            // digits.
            val bitmapNumber = textAsBitmap(
                number,
                (bitmap.height * 0.4).toFloat(),
                mNumberColor,
                mNumberBorderColor,
                textTypeface
            )
            // Centres the number at 51.5% of the width and 48% of the height: width 600 with a
            // 100-pixel-wide number gives x = 309 - 50 = 259.
            canvas.drawBitmap(
                bitmapNumber,
                (bitmap.width * 0.515 - bitmapNumber.width / 2).toFloat(),
                (bitmap.height * 0.48 - bitmapNumber.height / 2).toFloat(),
                Paint()
            )
        }

        if (title.isNotEmpty()) {
            // Titles longer than 10 characters shrink by 2 per extra character: 15 characters give
            // 50, and 40 characters reach 0.
            var defaultSize = 60f
            if (title.length >= 10) {
                defaultSize -= (title.length - 10) * 2
            }
            val bitmapText = drawTextOnPath(title, bitmap.width, bitmap.height, defaultSize, mTextColor, mTextBorderColor, textTypeface!!)
            // The title bitmap has the same width as the image, so the integer x works out to 0; y
            // is a seventh of the height, e.g. 100 for a 700-pixel image.
            canvas.drawBitmap(bitmapText, (bitmap.width / 2 - bitmapText.width / 2).toFloat(), (bitmap.height / 7).toFloat(), Paint())
        }
        return bitmap
    }

    /**
     * Renders text into a bitmap sized exactly to it, drawing an 8-pixel stroke outline first and
     * the filled glyphs on top so that only the outer edge of the outline shows.
     */
    fun textAsBitmap(text: String?, textSize: Float, textColor: String, borderColor: String, font: Typeface?): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = textSize
        paint.color = Color.parseColor(textColor)
        paint.textAlign = Paint.Align.LEFT
        if (font != null) {
            paint.typeface = font
        }
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = 8f
        borderPaint.textSize = textSize
        borderPaint.color = Color.parseColor(borderColor)
        borderPaint.textAlign = Paint.Align.LEFT
        if (font != null) {
            borderPaint.typeface = font
        }

        val baseline = -paint.ascent() // ascent() is negative
        val width = (paint.measureText(text) + 0.5f).toInt() // round
        // With an ascent of -150 and a descent of 40, the baseline is 150 and the bitmap is 190
        // pixels tall.
        val height = (baseline + paint.descent() + 0.5f).toInt()
        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        // Null `text` throws here, after the bitmap has been allocated.
        canvas.drawText(text!!, 0f, baseline, borderPaint)
        canvas.drawText(text, 0f, baseline, paint)

        return image
    }

    /**
     * Returns a transparent bitmap as large as the target image, with the text uppercased and laid
     * along an oval path, outline first and fill second.
     */
    fun drawTextOnPath(
        text: String,
        width: Int,
        height: Int,
        nameTextSize: Float,
        textColor: String,
        borderColor: String,
        font: Typeface
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.parseColor("#00333333")
        paint.strokeWidth = 0f
        paint.style = Paint.Style.STROKE
        paint.textAlign = Paint.Align.CENTER
        val path = Path()
        // The oval spans the full width and height/1.4 of the bitmap, so on a 700-pixel-tall image
        // its bottom is at 500.
        path.addOval(
            0.0f,
            0.0f, canvas.width.toFloat(), canvas.height / 1.4f,
            Path.Direction.CW
        )

        canvas.drawPath(path, paint)
        val textPaint = TextPaint()
        textPaint.isAntiAlias = true
        textPaint.color = Color.parseColor(textColor)
        textPaint.textSize = nameTextSize
        textPaint.typeface = font
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = 4f
        borderPaint.textSize = nameTextSize
        borderPaint.color = Color.parseColor(borderColor)
        borderPaint.textAlign = Paint.Align.LEFT
        borderPaint.typeface = font
        // The horizontal offset along the path is height*2.05 minus half the text width, measured
        // on the text before uppercasing; for a 700-pixel height that starts from 1435, and 45
        // shifts the glyphs off the path.
        canvas.drawTextOnPath(
            text.uppercase(),
            path, canvas.height * 2.05f - textPaint.measureText(text) / 2, 45f, borderPaint
        )
        canvas.drawTextOnPath(
            text.uppercase(),
            path, canvas.height * 2.05f - textPaint.measureText(text) / 2, 45f, textPaint
        )
        return bitmap
    }

    /**
     * Without a cached bitmap the work is asynchronous: the Glide callback caches the source,
     * composes a copy and calls `updateItem`; with a cached bitmap it all happens before
     * returning.
     */
    fun changeImage(
        context: Context,
        title: String,
        number: String,
        position: Int
    ) {

        if (listUrl[position].bitmap == null) {
            Glide.with(context)
                .asBitmap()
                .load(listUrl[position].url)
                .addListener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide handle the failure, so nothing is stored and
                        // `updateItem` is never called.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Stores Glide's own bitmap as the clean source, whereas
                        // `setChevronsAndMark` stores a copy of it.
                        listUrl[position].bitmap = resource!!
                        listUrl[position].changedBitmap = resource.config?.let {
                            resource.copy(it, true)
                        }?.let {
                            convertImage(context, it, title, number)
                        }
                        updateItem(position)
                        // Returning true tells Glide the resource was consumed here, so it is not
                        // also delivered to the target.
                        return true
                    }
                })
                .submit()
        } else {
            listUrl[position].changedBitmap = listUrl[position].bitmap!!.config?.let {
                listUrl[position].bitmap!!.copy(it, true)
            }?.let {
                convertImage(context, it, title, number)
            }
            updateItem(position)
        }
    }

    /**
     * Has the same shape as `changeImage`, but composing is itself asynchronous, so `updateItem`
     * fires once with the unmarked copy and again when the mark arrives.
     */
    fun changeImageMark(context: Context, markUrl: String, position: Int) {
        if (listUrl[position].bitmap == null) {
            Glide.with(context)
                .asBitmap()
                .load(listUrl[position].url)

                .addListener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        listUrl[position].bitmap = resource!!
                        listUrl[position].changedBitmap = resource.config?.let { resource.copy(it, true) }?.let {
                            convertImageMark(
                                it,
                                markUrl,
                                position
                            )
                        }
                        updateItem(position)
                        return true
                    }
                })
                .submit()
        } else {
            listUrl[position].changedBitmap = listUrl[position].bitmap!!.config?.let {
                listUrl[position].bitmap!!.copy(it, true)
            }?.let {
                convertImageMark(
                    it,
                    markUrl,
                    position
                )
            }
            updateItem(position)
        }
    }

    /**
     * Returns the copy at once, before the mark is drawn, and later draws the mark onto that same
     * object from Glide's callback; it loads through the adapter's `context` field, not the
     * caller's.
     */
    private fun convertImageMark(bitmap: Bitmap, markUrl: String, position: Int): Bitmap {
        val canvas = Canvas(bitmap)
        Glide.with(context)
            .asBitmap()
            .load(markUrl)
            .addListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Same 42x42 size and placement (width*0.66, height/6.8) as the mark drawn in
                    // `setChevronsAndMark`.
                    val copyCaption = resource?.config?.let { resource.copy(it, true) }
                    val scaledBitmap = Bitmap.createScaledBitmap(copyCaption!!, 42, 42, false)
                    canvas.drawBitmap(
                        scaledBitmap,
                        bitmap.width * 0.66f,
                        (bitmap.height / 6.8).toFloat(),
                        Paint()
                    )
                    listUrl[position].changedBitmap = bitmap
                    updateItem(position)
                    return true
                }
            })
            .submit()
        return bitmap
    }

    /**
     * Points `changedBitmap` at the clean bitmap object itself; if no bitmap was ever loaded it
     * becomes null and `bind` falls back to loading the url.
     */
    fun resetMarks(position: Int) {
        listUrl[position].changedBitmap = listUrl[position].bitmap
        updateItem(position)
    }
}
