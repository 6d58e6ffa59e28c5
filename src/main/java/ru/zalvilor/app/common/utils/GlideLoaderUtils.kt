/*
 * Loads images from URLs into ImageViews through Glide and attaches a Basic Authorization header
 * to every request. The three load methods share one flow: they build LazyHeaders with a
 * BasicAuthorization factory and wrap the URL in a GlideUrl. Each then applies its own scale or
 * crop option, asks for a thumbnail at a tenth of full size and targets the view.
 * CustomGlideUrlWithUserAgent is a separate GlideUrl that carries a fixed User-Agent header
 * instead.
 */
package ru.zalvilor.app.common.utils

import android.util.Base64
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaderFactory
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import kotlin.text.Charsets
import ru.zalvilor.app.R

object GlideLoaderUtils {
    fun loadCenterCrop(imageView: ImageView, url: String) {
        // BasicAuthorization is a LazyHeaderFactory, so the header value is computed when Glide
        // reads the headers, not at this point.
        val lazyGlideUrl = LazyHeaders.Builder()
            .addHeader(
                "Authorization",
                BasicAuthorization("demo", "demo")
            )
            .build()
        // Glide.with ties the request to the lifecycle of the view's context. into() replaces any
        // earlier request on the same view.
        Glide
            .with(
                imageView.context
            )
            .load(
                GlideUrl(
                    url, lazyGlideUrl
                )
            )
            .apply(RequestOptions().centerCrop())
            .thumbnail(0.1f)
            .into(imageView)
    }

    fun loadCenterInside(imageView: ImageView, url: String) {
        val lazyGlideUrl = LazyHeaders.Builder()
            .addHeader(
                "Authorization",
                BasicAuthorization("demo", "demo")
            )
            .build()
        Glide
            .with(
                imageView.context
            )
            .load(
                GlideUrl(
                    url, lazyGlideUrl
                )
            )
            .apply(RequestOptions().centerInside())
            .thumbnail(0.1f)
            .into(imageView)
    }

    /**
     * Unlike the other two loaders, this one shows a drawable while loading, by default the player
     * placeholder.
     */
    fun loadCircleImage(
        imageView: ImageView,
        url: String,
        @DrawableRes
        placeholder: Int = R.drawable.ic_player_placeholder
    ) {
        val lazyGlideUrl = LazyHeaders.Builder()
            .addHeader(
                "Authorization",
                BasicAuthorization("demo", "demo")
            )
            .build()
        Glide
            .with(
                imageView.context
            )
            .load(
                GlideUrl(
                    url, lazyGlideUrl
                )
            )
            .apply(
                RequestOptions()
                    .circleCrop()
                    .placeholder(placeholder)
            )
            .thumbnail(0.1f)
            .into(imageView)
    }

    /**
     * The header is built once, when the GlideUrl is constructed, and goes with every request made
     * through it.
     */
    class CustomGlideUrlWithUserAgent(url: String) : GlideUrl(
        url, LazyHeaders.Builder()
            .addHeader(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/132.0.7688.28 Safari/537.36 YaBrowser/132.0.7688.2"
            )
            .build()
    )

    private class BasicAuthorization(
        private val username: String,
        private val password: String,
    ) : LazyHeaderFactory {
        /**
         * NO_WRAP keeps the Base64 output on one line, since a line break inside a header value
         * would break the header.
         */
        override fun buildHeader() = "Basic " + Base64.encodeToString(
            "$username:$password".toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )
    }
}
