/*
 * Binds News items into cards showing an optional image, title, date and either plain description
 * text or an HTML body in a WebView built anew on every bind. setItems swaps the data and redraws
 * all rows. Each WebView sends link clicks to other apps and shares the constructor's window,
 * toolbar and fullscreen layout through a WebChromeClientFullscreen.
 */
package ru.zalvilor.app.ui.news_detail

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.news.News
import ru.zalvilor.app.extensions.visible

class NewsDetailAdapter(window: Window, fullscreenLayout: FrameLayout, toolbar: Toolbar) : androidx.recyclerview.widget.RecyclerView.Adapter<NewsDetailAdapter.NewsDetailViewHolder>() {
	var fullscreenLayout = fullscreenLayout
	var toolbar = toolbar
	var mWindow = window
	/**
	 * Being a Set, equal items collapse and first-seen order is kept: setItems with [a, b, a]
	 * gives two rows, a then b.
	 */
	private var newsList =
		emptySet<News>()
	/**
	 * Holds the list as passed to setItems, duplicates included; counting and binding use newsList
	 * instead.
	 */
	var list: List<News> = mutableListOf<News>()
	override fun getItemCount() = newsList.size
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsDetailViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_news_recycler_view, parent, false)
		return NewsDetailViewHolder(view)
	}
	
	inner class NewsDetailViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
		var titleTextView: TextView? = view.findViewById(R.id.txt_title_new_details)
		var description: TextView? = view.findViewById(R.id.txt_descriptions)
		var activity_article_image_view: ImageView? = view.findViewById(R.id.activity_article_image_view)
		var dateTextView: TextView? = view.findViewById(R.id.date_news_detail)
		var container: LinearLayout = view.findViewById(R.id.news_detail_layout)
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	override fun onBindViewHolder(holder: NewsDetailViewHolder, position: Int) {
		val articleWebView = WebView(holder.itemView.context)
		// Links clicked inside the article are opened by an external app
		val myWebViewClient = object : WebViewClient() {
			// Returning true keeps the WebView from navigating; the URL goes to an app handling
			// ACTION_VIEW, or is only logged when none exists.
			override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
				try {
					holder.itemView.context.startActivity(
						Intent(
							Intent.ACTION_VIEW,
							request!!.url
						)
					)
				} catch (e: ActivityNotFoundException) {
					Log.w("tag", "no app for ${request?.url}", e)
				}
				return true
			}
		}
		articleWebView.webViewClient = myWebViewClient
		articleWebView.webChromeClient = WebChromeClientFullscreen(articleWebView, fullscreenLayout, mWindow, toolbar)
		with(newsList.elementAt(position)) {
			if (isImageExists()) GlideLoaderUtils.loadCenterCrop(
				holder.activity_article_image_view!!,
				imageUrl!!
			)
			else holder.activity_article_image_view!!.visibility = View.GONE
			holder.titleTextView!!.text = title
			holder.dateTextView!!.text = formattedDate
			val htmlValue = htmlValue
			when {
				// An HTML body replaces the plain text: the description is hidden and the WebView,
				// with JavaScript and DOM storage on, is appended to the card's container.
				htmlValue != null -> {
					holder.description!!.visible(false)
					Log.i("tag", "html $htmlValue")
					try {
						articleWebView.apply {
							settings.javaScriptEnabled = true
							settings.domStorageEnabled = true
							loadDataWithBaseURL("", htmlValue, "text/html", "UTF-8", "")
						}
						holder.container.addView(articleWebView)
					} catch (e: Exception) {
					}
				}
				else -> holder.description!!.text = description
			}
			
		}
		// Each bind appends another WebView to container, so the holder is kept out of recycling;
		// getItemViewType returning position also gives each row its own view type.
		holder.setIsRecyclable(false)
		
	}
	
	fun setItems(list: List<News>) {
		this.newsList = setOf()
		this.newsList = list.toSet()
		this.list = list
		notifyDataSetChanged()
	}
	
	override fun getItemId(position: Int): Long = position.toLong()
	override fun getItemViewType(position: Int): Int = position
}
