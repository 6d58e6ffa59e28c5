/*
 * Kotlin extension helpers shared by the app's screens: fragment transaction shortcuts on
 * Fragment, AppCompatActivity and FragmentActivity, view visibility and animation helpers,
 * keyboard control, Glide image loading, toasts, number formatting and a connectivity check. Most
 * helpers wrap one or two platform calls and keep no state of their own. The stories code is a
 * multi-step flow. StoriesList.init registers callbacks on the InAppStoryManager singleton and
 * then loads the list. A tapped story link goes through closeReaderAndOpen, which closes the
 * reader and waits on the main looper, and then to openLink, which uses substring checks to choose
 * a screen, a web view, the Deeplinks handler or an external app.
 */
package ru.zalvilor.app.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.inappstory.sdk.AppearanceManager
import com.inappstory.sdk.InAppStoryManager
import com.inappstory.sdk.exceptions.DataException
import com.inappstory.sdk.stories.outercallbacks.storieslist.ListCallback
import com.inappstory.sdk.stories.ui.list.StoriesList
import com.inappstory.sdk.stories.utils.Sizes

import java.text.NumberFormat
import java.util.Locale

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventStoriesClicked
import ru.zalvilor.app.domain.analytics.EventStoriesDeeplinkClicked
import ru.zalvilor.app.domain.analytics.EventStoriesOpened
import ru.zalvilor.app.domain.analytics.EventStoriesWatched
import ru.zalvilor.app.ui.Deeplinks
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.shop.ShopFragment
import ru.zalvilor.app.ui.shop.catalog.CatalogFragment
import ru.zalvilor.app.ui.webview.WebViewActivity

import timber.log.Timber

/**
 * Passing this group as parent makes the root's layout_* attributes apply; with attachToRoot false
 * the inflated view comes back unattached, with true this group is returned with the view already
 * added.
 */
fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun View.visible(visible: Boolean, useGone: Boolean = true) {
    // useGone chooses GONE, which frees the layout space, or INVISIBLE, which keeps it;
    // visible(false, useGone = false) leaves a blank area the size of the view.
    this.visibility = if (visible) View.VISIBLE else if (useGone) View.GONE else View.INVISIBLE
}

fun Fragment.replaceFragment(
    currentFragment: Int,
    targetFragment: Fragment,
) {
    // Uses the activity's manager, not childFragmentManager, so the id must be a container in the
    // activity's hierarchy; no back stack entry is recorded, so Back does not restore the replaced
    // fragment.
    requireActivity().supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(currentFragment, targetFragment)
            .commit()
}

fun Fragment.replaceFragmentWithBackStack(
    containerId: Int,
    targetFragment: Fragment,
    animation: Int = FragmentTransaction.TRANSIT_FRAGMENT_FADE,
    backStackName: String? = null
) {
    // Records the transaction so Back pops it and restores the replaced fragment; a null
    // backStackName leaves the entry unnamed, so popBackStack by name cannot target it.
    requireActivity().supportFragmentManager.beginTransaction()
        .setReorderingAllowed(true)
        .setTransition(animation)
        .replace(containerId, targetFragment)
        .addToBackStack(backStackName)
        .commit()
}

fun Fragment.replaceProfileFragmentWithBackStack(
    containerId: Int,
    targetFragment: Fragment,
    backStackName: String? = null
) {
    // Same as replaceFragmentWithBackStack, but the transition is fixed to TRANSIT_FRAGMENT_OPEN
    // instead of chosen by the caller.
    requireActivity().supportFragmentManager.beginTransaction()
        .setReorderingAllowed(true)
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        .replace(containerId, targetFragment)
        .addToBackStack(backStackName)
        .commit()
}

fun Fragment.replaceFragmentWithAnimationsAndBackStack(
    currentFragment: Int,
    targetFragment: Fragment,
    backStackName: String? = null
) {
    // The four resources are enter, exit, popEnter and popExit, so Back plays the reverse pair of
    // the forward slide.
    requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.to_left_in, R.anim.to_left_out, R.anim.to_right_in, R.anim.to_right_out)
            .setReorderingAllowed(true)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(currentFragment, targetFragment)
            .addToBackStack(backStackName)
            .commit()
}

fun Fragment.addFragmentWithBackStack(
    containerId: Int,
    targetFragment: Fragment,
    animation: Int = FragmentTransaction.TRANSIT_FRAGMENT_FADE,
    backStackName: String? = null
) {
    // add keeps the current fragment in the container beneath the new one, so both stay alive;
    // Back removes just the added fragment.
    requireActivity().supportFragmentManager.beginTransaction()
        .setReorderingAllowed(true)
        .setTransition(animation)
        .add(containerId, targetFragment)
        .addToBackStack(backStackName)
        .commit()
}

fun Fragment.addFragment(
    currentFragment: Int,
    targetFragment: Fragment, backstack: String?
) {
    // addToBackStack comes before add here, which is fine because the builder calls are all
    // applied together at commit.
    requireActivity().supportFragmentManager.beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        .addToBackStack(backstack)
        .add(currentFragment, targetFragment)
        .commit()
}

fun Fragment.addFragmentWithAnimations(
    currentFragment: Int,
    targetFragment: Fragment, backstack: String?
) {
    requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.to_left_in, R.anim.to_left_out, R.anim.to_right_in, R.anim.to_right_out)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(backstack)
            .add(currentFragment, targetFragment)
            .commit()
}

/**
 * The named entry ShopBackStack lets callers pop shop screens by name; commitAllowingStateLoss
 * does not throw after onSaveInstanceState, but the change is lost if the activity is later
 * restored from saved state.
 */
fun Fragment.replaceFragmentShop(fragment: Fragment) {
    requireActivity().supportFragmentManager.beginTransaction()
        .setReorderingAllowed(true)
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        .replace(R.id.main_container, fragment)
        .addToBackStack("ShopBackStack")
        .commitAllowingStateLoss()
}



fun TextView.makeLinks(
        vararg links: Pair<String, View.OnClickListener>, parseColor: String = "#E9343E"
) {
    val spanTxt = SpannableString(this.text)
    // offset holds the start of the previous match and each search begins one char after it, so
    // repeated link texts bind to successive occurrences; for text "a or a" with two "a" links,
    // the first search finds 0 and the second, from 1, finds 5.
    var offset = -1
    links.forEach { link ->
        val clickableSpan = object : ClickableSpan() {
            // Runs on every draw of the span, replacing the TextView's link color with the parsed
            // hex string and forcing an underline; an unparsable string makes Color.parseColor
            // throw IllegalArgumentException.
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = Color.parseColor(parseColor)
                textPaint.isUnderlineText = true
            }

            override fun onClick(view: View) {
                // Moving the selection to the start clears LinkMovementMethod's highlight on the
                // tapped span before the listener runs.
                Selection.setSelection((view as TextView).text as Spannable, 0)
                view.invalidate()
                link.second.onClick(view)
            }
        }

        // Case-sensitive search in the original text; the indexes fit spanTxt because the copy has
        // the same characters.
        offset = text.toString().indexOf(link.first, offset + 1, false)
        spanTxt.setSpan(
                clickableSpan, offset, offset + link.first.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
    movementMethod = LinkMovementMethod.getInstance()
    // BufferType.SPANNABLE keeps the stored text a Spannable, which the cast in onClick relies on.
    setText(spanTxt, TextView.BufferType.SPANNABLE)
}

fun String.decodeEmojiUnicode(): String =
    this.replace("""\\u(\p{XDigit}{4})""".toRegex()) {
        val intCode = Integer.parseInt(it.groupValues[1], 16)
        // toChars yields one char per four-digit escape, so a surrogate pair written as two
        // escapes is rebuilt by two neighbouring replacements.
        String(Character.toChars(intCode))
    }

fun logInfo(any: Any?) = Log.i("tag", any.toString())

fun Fragment.hideKeyboard() {
    val inputMethodManager: InputMethodManager? =
        requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                as? InputMethodManager
    // With nothing focused, a throwaway View supplies the token; a view never attached to a window
    // has a null token.
    inputMethodManager?.hideSoftInputFromWindow(
        (requireActivity().currentFocus ?:
        View(requireActivity())).windowToken, 0
    )
}

fun View.animateHeight(toHeight: Int, duration: Long = 300) {
    // Starts from the current height, so a view not yet laid out animates from 0; going from 0 to
    // 200 with the default interpolator gives 100 at the halfway point of the 300 ms.
    val animator = ValueAnimator.ofInt(this.height, toHeight)
    animator.duration = duration
    animator.addUpdateListener { animation ->
        val animatedValue = animation.animatedValue as Int
        // layoutParams must already exist, which holds once the view has a parent; writing them
        // back and requesting layout makes the parent measure the new height on every frame.
        val layoutParams = this.layoutParams
        layoutParams.height = animatedValue
        this.layoutParams = layoutParams
        this.requestLayout()
    }
    animator.start()
}


fun View.visibleFadeIn(duration: Long = 300) {
    // Alpha is forced to 0 first so the fade starts from transparent even if the view was already
    // showing.
    this.alpha = 0f
    this.visibility = View.VISIBLE
    // ViewPropertyAnimator keeps its listener between animations, so clearing it stops a listener
    // left by visibleFadeOut from setting the view GONE when this fade ends.
    this.animate()
        .alpha(1f)
        .setDuration(duration)
        .setListener(null)
}
fun View.visibleFadeOut(duration: Long = 300) {
    // Alpha stays at 0 afterwards and GONE is applied only in onAnimationEnd, so the view holds
    // its layout space for the whole fade.
    this.animate()
        .alpha(0f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                this@visibleFadeOut.visibility = View.GONE
            }
        })
}
fun View.slideUpAndFadeIn(duration: Long = 300) {
    // The view starts one height below its place and moves up to translationY 0 with alpha
    // untouched; a view with height 0 appears without moving.
    this.translationY = height.toFloat()
    this.visibility = View.VISIBLE
    this.animate()
        .translationY(0f)
        .setDuration(duration)
        .setListener(null)
}

fun formatNumberWithSpace(number: Int): String {
    return try {
        // ru-RU grouping turns 1234567 into "1 234 567", where each gap is the locale's space-like
        // separator rather than an ASCII space; on any exception the plain toString result is
        // returned.
        val format: NumberFormat = NumberFormat.getInstance(Locale("ru", "RU"))
        format.format(number)
    } catch (ex: Exception) {
        logInfo("formatNumberWithSpace Exception  number $number")
        number.toString()
    }
}

/**
 * Casts the host activity, so a fragment hosted by any other activity gets a ClassCastException.
 */
fun Fragment.getMainToolbar() = (requireActivity() as MainActivity).toolbar

fun myTimberLog(any: Any?) = Timber.tag("WARNING").d(any.toString())

/**
 * NewApi is suppressed because the two-argument getColor is reached only behind the SDK_INT check;
 * the null theme resolves the color without theme attributes.
 */
@SuppressLint("NewApi")
fun Resources.color(@ColorRes resId: Int): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getColor(resId, null)
        } else {
            getColor(resId)
        }

// Runs once right away and once more after the view is laid out
fun View.showKeyboard() {
    fun show() {
        // The keyboard is requested only when focus was actually taken, because showSoftInput
        // works on the focused view.
        if (requestFocus()) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(this, 0)
        }
    }
    show()
    post { show() }
}
fun View.hideKeyboard() {
    fun hide(): Boolean {
        // Focus is cleared before hiding; the boolean returned by hideSoftInputFromWindow is
        // ignored by both calls below.
        clearFocus()
        return (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    }
    hide()
    post { hide() }
}


fun ImageView.load(
    url: String,
    baseUrl: String = "",
    placeholder: Drawable? = null,
    circular: Boolean = false
) {
    // Glide.with(this) ties the request to the view's lifecycle, and into(this) cancels any
    // earlier request on the same ImageView; a placeholder is added only when one is given.
    Glide
        .with(this)
        .load(url)
        .apply(RequestOptions().apply {
            placeholder?.let { placeholder(it) }
            if (circular) circleCrop()
        })
        .into(this)

}


fun focusOnField(scrollView: ScrollView, field: View) {
    // The no-argument Handler uses the calling thread's looper, so this must run on a thread that
    // has one, normally the main thread; field.bottom is read only when the delayed task runs.
    Handler().postDelayed(
        {
            // field.bottom is measured in the field's parent, so the target matches the scroll
            // position only when that parent is the ScrollView's direct content.
            scrollView.smoothScrollTo(0, field.bottom)
        }, 100
    )
}

fun Context.toast(toastMessage: Any, length: Int = Toast.LENGTH_SHORT) {
    // toString makes an Int such as 42 show as "42" instead of going to the string-resource
    // overload of makeText.
    Toast.makeText(this, toastMessage.toString(), length).show()
}


fun Fragment.toast(toastMessage: Any, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, toastMessage.toString(), length).show()
}

fun AppCompatActivity.replaceFragment(currentFragment: Int, targetFragment: Fragment) {
    // Records a back stack entry with the fixed name backStack.
    supportFragmentManager
        .beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        .replace(currentFragment, targetFragment)
        .addToBackStack("backStack")
        .commit()
}

/**
 * No back stack entry, so Back does not restore the replaced fragment.
 */
fun AppCompatActivity.replaceFragmentWithoutBackStack(currentFragment: Int, targetFragment: Fragment) {
    supportFragmentManager.beginTransaction()
        .setReorderingAllowed(true)
        .replace(currentFragment, targetFragment)
        .commit()
}

fun AppCompatActivity.addFragment(currentFragment: Int, targetFragment: Fragment) {
    // Unnamed back stack entry; the earlier fragment stays in the container beneath the added one.
    supportFragmentManager
        .beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        .addToBackStack(null)
        .add(currentFragment, targetFragment)
        .commit()
}

fun FragmentActivity.replaceFragment(
    currentFragment: Int,
    targetFragment: Fragment, backstack: String?
) {
    supportFragmentManager
        .beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        .replace(currentFragment, targetFragment)
        .commit()
}

fun Context.isInternetAvailable(): Boolean {
    // result can be a val assigned inside apply because apply is inline and its lambda runs
    // exactly once.
    val result: Boolean
    val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    connectivityManager.apply {
        // From API 23 the active network's capabilities are checked for NET_CAPABILITY_INTERNET;
        // with no active network the capabilities are null and the answer is false; this
        // capability is a claim of internet access, not a validated connection.
        result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val aNetwork = connectivityManager.activeNetwork
            val actNw = connectivityManager.getNetworkCapabilities(aNetwork)
            actNw?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        } else {
            // Older releases use NetworkInfo.isConnected; a null NetworkInfo makes the branch
            // null, which the elvis turns into false.
            connectivityManager.activeNetworkInfo?.run {
                this.isConnected
            }
        } ?: false

    }
    return result
}

fun Activity.showLink(
        url: String
) {
    // Any ACTION_VIEW handler may open the link, not only a browser; when none resolves,
    // startActivity throws and the toast is shown instead.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    try {
        startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
        toast(getString(R.string.error_brouser_not_found))
    }
}

/**
 * Divides pixels by the system display density and truncates: 300 px at density 2.75 gives 109.09,
 * so 109.
 */
fun Int.toDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()

fun View.setPaddingOptional(start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) {
    // Any side not passed is set to 0, so existing padding on that side is cleared, not kept.
    setPadding(start, top, end, bottom)
}

/**
 * Order matters: the manager callbacks, the list callback, the appearance and the URL route are
 * all set before setFeed and loadStories, so they are in place when the first load result arrives.
 * A null manager makes each !! throw inside its try, and that step is skipped after a log line.
 */
fun StoriesList.init(activity: FragmentActivity, context: Context, feed: String) {
    val manager = InAppStoryManager.getInstance()
    try {
        manager!!.setShowStoryCallback { id, title, tags, i, slidesCount ->
            Analytics.sendEvent(
                    EventStoriesWatched(
                            content_name = title.toString()
                    )
            )
        }
    } catch (e: Exception) {
        Timber.d("Story $e")
    }
    try {
        // Opens the onboarding stories for a fixed feed name; a failure here is logged and does
        // not stop the list setup below.
        manager!!.showOnboardingStories("launchPopUpStories", context, AppearanceManager())
        manager.setOnboardingLoadCallback { storiesType, storiesCount -> }
    } catch (e: Exception) {
        Timber.d("Story showOnboarding $e")
    }
    setCallback(
            object : ListCallback {
                // An empty feed hides the whole list so it takes no screen space; any other count
                // shows it.
                override fun storiesLoaded(storiesCount: Int, feedTitle: String) {
                    if (storiesCount.equals(0)) {
                        this@init.visibility = View.GONE
                    } else {
                        this@init.visibility = View.VISIBLE
                    }
                }

                override fun loadError(error: String) {
                    this@init.visibility = View.GONE
                }

                override fun itemClick(
                        storyId: Int,
                        index: Int,
                        storyTitle: String?,
                        tags: String?,
                        `type`: Int,
                        isFavor: Boolean,
                        feed: String
                ) {
                    // Only the fact of opening is tracked; story id, title and feed are not sent.
                    Analytics.sendEvent(
                            EventStoriesOpened()
                    )
                }
            }
    )
    // The shopstory feed gets 80 dp square tiles with a fixed border color and a margin of 3, and
    // every other feed gets 130 dp tiles with a red border; Sizes.dpToPxExt converts the dp values
    // to pixels.
    setAppearanceManager(
            if (feed == "shopstory")
                AppearanceManager()
                        .csListItemHeight(Sizes.dpToPxExt(80))
                        .csListItemWidth(Sizes.dpToPxExt(80))
                        .csListItemBorderColor(Color.parseColor("#686868"))
                        .csListOpenedItemBorderColor(Color.parseColor("#686868"))
                        .csListItemMargin(3)
            else
                AppearanceManager()
                        .csListItemHeight(Sizes.dpToPxExt(130))
                        .csListItemWidth(Sizes.dpToPxExt(130))
                        .csListItemBorderColor(Color.RED)
    )

    try {
        // Each tapped link is logged as EventStoriesClicked, and runOnUiThread then moves the
        // reader close and the routing onto the main thread.
        manager!!.setUrlClickCallback {
            Analytics.sendEvent(
                    EventStoriesClicked(
                            content_name =
                            it
                    )
            )
            activity.runOnUiThread {
                closeReaderAndOpen(it, activity, context)
            }
        }
    } catch (e: Exception) {
        Timber.d("StoryUrlClickCallback $e")
    }

    try {
        // An empty feed skips setFeed, so loadStories uses whatever feed the list already has.
        if (feed.isNotEmpty())
            setFeed(feed) // Имя фида, данные которого нужно отобразить

        // Only DataException is caught here; other exceptions propagate to the caller.
        loadStories();
    } catch (e: DataException) {
        Timber.d(e.toString());
    }
}


private fun closeReaderAndOpen(link : String, activity: FragmentActivity, context: Context){
    // The reader is closed first and routing waits 500 ms on the main looper, so the new screen or
    // app opens after the reader has had time to go away.
    InAppStoryManager.closeStoryReader()
    Handler(Looper.getMainLooper()).postDelayed({
        openLink(link, activity, context)
    }, 500)
}

// Routes a link from a story to the matching screen or to an external app
private fun openLink(link : String, activity: FragmentActivity, context: Context){
    // The checks are ordered substring matches, and the shop and tickets hosts also contain the
    // general host tested last, so those branches must stay above it or their links would go to
    // Deeplinks.
    if (link.contains("shop.club")) {
        // A catalog link passes what remains after the fixed catalog prefix is removed to
        // CatalogFragment.newInstance, or the whole link if the prefix is absent; other shop links
        // open ShopFragment, and both branches cast the activity to MainActivity.
        if (link.contains("catalog")) {
            (activity as MainActivity).replaceFragmentShop(
                CatalogFragment.newInstance(
                    "",
                    false,
                    0,
                    link.replace("https://shop.club.example/catalog/", "")
                )
            )
        } else {
                (activity as MainActivity).showFragment(ShopFragment())
        }
    } else if (link.contains("tickets.club.example")) {
        // Ticket links open in the in-app WebViewActivity, with the link and a fixed toolbar title
        // passed as extras.
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("link", link)
        intent.putExtra("toolbarTitle", "Билеты")
        activity.startActivity(intent)
    } else if (link.contains("club://native")) {
        val fragmentManager: FragmentManager =
            activity.supportFragmentManager
        // Deeplinks runs against the activity's fragment manager, and the click is counted
        // afterwards with EventStoriesDeeplinkClicked.
        Deeplinks(context, fragmentManager).execute(link)
        Analytics.sendEvent(
            EventStoriesDeeplinkClicked()
        )
    }
    else if(link.contains("club://othersTickets")){
        val fragmentManager: FragmentManager =
            activity.supportFragmentManager
        // Handled exactly like the native deeplink branch above.
        Deeplinks(context, fragmentManager).execute(link)
        Analytics.sendEvent(
            EventStoriesDeeplinkClicked()
        )
    }
    else if (link.contains("club.example")) {
        val fragmentManager: FragmentManager =
            activity.supportFragmentManager
        // Any remaining link on the general host is resolved in the app by Deeplinks instead of
        // being sent to a browser.
        Deeplinks(context, fragmentManager).execute(link)
        Analytics.sendEvent(
            EventStoriesDeeplinkClicked()
        )
    } else {
        // Any other link goes to the system. If nothing can handle it, the error toast is shown.
        val uri = Uri.parse(link)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            activity.toast(activity.getString(R.string.error_brouser_not_found))
        }
    }
}
