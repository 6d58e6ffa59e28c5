/*
 * Turns a deep-link string into in-app navigation. execute drops the query part, tests the rest
 * against a fixed sequence of substrings and acts only on the first one found. That action commits
 * a fragment transaction on the given manager, starts an activity, or shows a story through
 * InAppStoryManager. Several branches go through navigateToNeededDestinationWithCheckingAuth,
 * which runs the transaction only when the stored authorisation flag is set. Links matching no
 * substring are ignored, and branches that parse an id swallow every exception, so a malformed id
 * does nothing.
 */
package ru.zalvilor.app.common

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.inappstory.sdk.AppearanceManager
import com.inappstory.sdk.InAppStoryManager
import com.inappstory.sdk.stories.utils.Sizes
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.ui.ask_question.report_bug_history.ReportBugFragment
import ru.zalvilor.app.ui.food.history.FoodHistoryOrderInfoFragment
import ru.zalvilor.app.ui.new_matchcenter.MatchCenterFragment
import ru.zalvilor.app.ui.news_detail.NewsDetailActivity
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.registration.RegistrationActivity
import ru.zalvilor.app.ui.profile_new.ProfileFragment
import ru.zalvilor.app.ui.profile_new.orders.attributes_detail.AttributesDetailFragment
import ru.zalvilor.app.ui.profile_new.settings.SettingsFragment
import ru.zalvilor.app.ui.shop.ShopFragment
import ru.zalvilor.app.ui.shop.shop_redirect.ShopRedirectFragment
import ru.zalvilor.app.ui.tickets.MainTicketsFragment
import ru.zalvilor.app.ui.tickets.season_ticket.MainSeasonTicketsFragment

object Deeplinks {
    /**
     * Matching uses contains on the whole link, host included, so branch order decides the target:
     * a link containing both "games" and "news" goes to games. intent is read only by the order
     * and match branches.
     */
    fun execute(
        deepLink: String,
        fragmentManager: FragmentManager,
        context: Context,
        containerId: Int = R.id.main_container,
        intent: Intent? = null,
        loadGameCallback: (id: Int) -> Unit,
        openShopDeeplink: () -> Unit
    ) {
        val deep = deepLink.substringBefore("?")
        // Read once up front, so the gated branches see the flag as it was when execute was
        // called, even though most branches never use it.
        val isAuth = Preferences(context).isAuthorised()
        // Checked first, so a shop link is handled here even if its path also contains words such
        // as "profile" or "news".
        if (deep.contains("shop.teamstore.example")) {
            openShopDeeplink()

            // ShopFragment is added for every shop link, even when a redirect replaces it right
            // after; commitAllowingStateLoss lets this commit proceed after the host state is
            // saved.
            val shop = fragmentManager.beginTransaction().apply {
                this.setReorderingAllowed(true)
                this.add(containerId, ShopFragment())
                this.addToBackStack("ShopBackStack")
            }
            shop.commitAllowingStateLoss()

            Log.i("tag", "deepLink contains(\"shop.teamstore.example\") $deep // deep $deepLink")
            // VKShopping is tested before catalog; either way a second transaction replaces the
            // shop screen with ShopRedirectFragment built from the query-free link, under the same
            // back-stack name.
            if (deep.contains("VKShopping")) {
                val shopRedirect = fragmentManager.beginTransaction().apply {
                    this.setReorderingAllowed(true)
                    this.replace(containerId, ShopRedirectFragment.newInstance(deep))
                    this.addToBackStack("ShopBackStack")
                }
                shopRedirect.commit()
            } else if (deep.contains("catalog")) {
                val shopRedirect = fragmentManager.beginTransaction().apply {
                    this.setReorderingAllowed(true)
                    this.replace(containerId, ShopRedirectFragment.newInstance(deep))
                    this.addToBackStack("ShopBackStack")
                }
                shopRedirect.commit()
                Log.i("tag", "deepLink contains(\"catalog\") //$deep")
            }
        } else if (deep.contains("games")) {
            // The last path segment is the game id: ".../games/305" gives 305; a non-numeric
            // segment makes toInt throw, the catch drops it and loadGameCallback is not called.
            val id = deep.substringAfterLast("/")
            try {
                loadGameCallback(id.toInt())
            } catch (e: Exception) {
            }
        } else if (deep.contains("news")) {
            // Every non-digit character of the query-free link is removed, so ".../news/88" yields
            // "88"; digits anywhere in the link are kept and joined in order. The Intent carries
            // no extras, so these static fields are the only values handed to NewsDetailActivity
            // here.
            NewsDetailActivity.deepLinkNewsId = deep.replace("\\D".toRegex(), "")
            NewsDetailActivity.fromDeepLinks = true
            context.startActivity(Intent(context, NewsDetailActivity::class.java))
        } else if (deep.contains("login")) {
            context.startActivity(Intent(context, AuthorizationActivity::class.java))
        } else if (deep.contains("signup")) {
            context.startActivity(Intent(context, RegistrationActivity::class.java))
        } else if (deep.contains("loyalty")) {
            // Without authorisation, AuthorizationActivity is started instead and this code does
            // not open the profile screen afterwards.
            navigateToNeededDestinationWithCheckingAuth(context, isAuth) {
                fragmentManager.beginTransaction().apply {
                    this.setReorderingAllowed(true)
                    this.replace(containerId, ProfileFragment.newInstance())
                    this.addToBackStack(null)
                }.commit()
            }
        } else if (deep.contains("profile_settings")) {
            // checked before "profile", which it contains
            fragmentManager.beginTransaction().apply {
                this.setReorderingAllowed(true)
                this.replace(containerId, SettingsFragment.newInstance())
                this.addToBackStack(null)
            }.commit()
        } else if (deep.contains("profile")) {
            fragmentManager.beginTransaction().apply {
                this.setReorderingAllowed(true)
                this.replace(containerId, ProfileFragment.newInstance())
                this.addToBackStack(null)
            }.commit()
        } else if (deep.contains("stories")) {

            try {
                // The story id is the last path segment; any exception from the SDK call is
                // swallowed.
                InAppStoryManager.getInstance().showStory(
                    deep.substringAfterLast("/"),
                    context,
                    AppearanceManager()
                        .csListItemHeight(Sizes.dpToPxExt(140))
                        .csListItemWidth(Sizes.dpToPxExt(100))
                        .csListItemBorderColor(0xFFFF0000.toInt())
                )
            } catch (e: Exception) {
            }
        } else if (deep.contains("order_food")) {
            // Without an Intent this branch does nothing.
            if (intent != null) {
                try {
                    // The id comes from the full intent URI, not from deepLink; a non-integer last
                    // segment throws and the catch skips navigation. Unlike the neighbouring
                    // branches, this replacement is not added to the back stack.
                    val orderId = intent.data.toString().substringAfterLast("/").toInt()
                    fragmentManager.beginTransaction().apply {
                        this.setReorderingAllowed(true)
                        this.replace(
                            containerId,
                            FoodHistoryOrderInfoFragment.newInstance(orderId, false)
                        )
                    }.commit()
                } catch (e: Exception) {
                }

            }
        } else if (deep.contains("order_shop")) {
            if (intent != null) {
                try {
                    // Kept as a string, so no parse can fail at this step.
                    val orderId = intent.data.toString().substringAfterLast("/")
                    fragmentManager.beginTransaction().apply {
                        this.setReorderingAllowed(true)
                        this.replace(containerId, AttributesDetailFragment.newInstance(orderId, false))
                        this.addToBackStack(null)
                    }.commit()
                } catch (e: Exception) {
                }
            }
        } else if (deep.contains("match_event")) {
            if (intent != null) {
                try {
                    // Parsed to Int inside the replace call, so a bad id throws before commit and
                    // nothing changes on screen.
                    val matchId = intent.data.toString().substringAfterLast("/")
                    fragmentManager.beginTransaction().apply {
                        this.setReorderingAllowed(true)
                        this.replace(containerId, MatchCenterFragment.newInstance(matchId.toInt()))
                        this.addToBackStack(null)
                    }.commit()
                } catch (e: Exception) {
                }
            }
        } else if (deep.contains("answer_report_bug")) {
            fragmentManager.beginTransaction().apply {
                this.setReorderingAllowed(true)
                this.replace(containerId, ReportBugFragment())
                this.addToBackStack(null)
            }.commit()
        } else if (deep.contains("nativeAbonements")) {
            // The ticket branches replace R.id.main_container regardless of containerId, push a
            // back-stack entry with an empty name and differ only in the index passed to
            // MainTicketsFragment.newInstance (0, 1, 2, 3).
            navigateToNeededDestinationWithCheckingAuth(context, isAuth) {
                fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.main_container, MainSeasonTicketsFragment())
                    .addToBackStack("")
                    .commit()
            }
        } else if (deep.contains("nativeKHL")) {
            navigateToNeededDestinationWithCheckingAuth(context, isAuth) {
                fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(
                        R.id.main_container, MainTicketsFragment.newInstance(0)
                    )
                    .addToBackStack("")
                    .commit()
            }
        } else if (deep.contains("native//VHL")) {
            navigateToNeededDestinationWithCheckingAuth(context, isAuth) {
                fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(
                        R.id.main_container, MainTicketsFragment.newInstance(1)
                    )
                    .addToBackStack("")
                    .commit()
            }
        } else if (deep.contains("nativeMHL")) {
            navigateToNeededDestinationWithCheckingAuth(context, isAuth) {
                fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(
                        R.id.main_container, MainTicketsFragment.newInstance(2)
                    )
                    .addToBackStack("")
                    .commit()
            }
        } else if (deep.contains("othersTickets")) {
            navigateToNeededDestinationWithCheckingAuth(context, isAuth) {
                fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(
                        R.id.main_container, MainTicketsFragment.newInstance(3)
                    )
                    .addToBackStack("")
                    .commit()
            }
        }
    }
}

/**
 * Runs navigateToDestination only when isAuth is true; otherwise it starts AuthorizationActivity
 * from context and never runs the destination.
 */
fun navigateToNeededDestinationWithCheckingAuth(
    context: Context,
    isAuth: Boolean,
    navigateToDestination: () -> Unit
) {
    if (isAuth) {
        navigateToDestination()
    } else context.startActivity(Intent(context, AuthorizationActivity::class.java))
}
