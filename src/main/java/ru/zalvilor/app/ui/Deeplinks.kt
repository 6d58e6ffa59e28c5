/*
 * Routes a deep-link string to a screen. It reads the stored authorization flag, then tests the
 * link for keywords in a fixed order. It either replaces the fragment in main_container through
 * the given FragmentManager or starts an activity. Screens that need a signed-in user send
 * signed-out users to AuthorizationActivity instead. Game links load the game in the background
 * before the match center opens. Matching uses contains, so the first keyword found anywhere in
 * the link decides the route.
 */
package ru.zalvilor.app.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import ru.zalvilor.app.R
import ru.zalvilor.app.data.gateway.GamesGateway
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.matchcenter.MatchCenterActivity
import ru.zalvilor.app.ui.news_detail.NewsDetailActivity
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.profile_new.ProfileFragment
import ru.zalvilor.app.ui.profile_new.invite_friend.InviteFriendFragment
import ru.zalvilor.app.ui.shop.catalog.CatalogFragment
import ru.zalvilor.app.ui.tickets.MainTicketsFragment
import ru.zalvilor.app.ui.tickets.season_ticket.MainSeasonTicketsFragment

import timber.log.Timber

/**
 * Holds the context used to start activities and open the preferences data store, and the manager
 * whose transactions swap the fragment in main_container.
 */
class Deeplinks(var ctx: Context, val manager: FragmentManager) {

   fun execute(deepLink: String) {
      // A new repository is built on each call, so the authorization flag is read fresh every time
      // a link is handled.
      val repository = UserPreferencesRepository(ctx.dataStore)
      // runBlocking waits on the calling thread until the flow emits its first value, so routing
      // never starts before the flag is known.
      val isAuthorized = runBlocking { repository.isAuthorized().first() }
      when {
         // Each fragment branch adds its transaction to the back stack, so Back returns to the
         // screen that was shown before the link.
         deepLink.contains("login") -> if (isAuthorized) {
            manager
               .beginTransaction()
               .replace(R.id.main_container, ProfileFragment.newInstance())
               .addToBackStack(null)
               .commit()
         } else ctx.startActivity(Intent(ctx, AuthorizationActivity::class.java))
         // This test must come before the plain "profile" test, because any link containing
         // "profile_referal" also contains "profile" and would otherwise open ProfileFragment.
         deepLink.contains("profile_referal") -> if (isAuthorized) {
            manager
               .beginTransaction()
               .replace(R.id.main_container, InviteFriendFragment.newInstance())
               .addToBackStack(null)
               .commit()
         } else ctx.startActivity(Intent(ctx, AuthorizationActivity::class.java))
         deepLink.contains("profile") -> if (isAuthorized) {
            manager
               .beginTransaction()
               .replace(R.id.main_container, ProfileFragment.newInstance())
               .addToBackStack(null)
               .commit()
         } else ctx.startActivity(Intent(ctx, AuthorizationActivity::class.java))
         deepLink.contains("profile_settings") -> if (!isAuthorized) {
            ctx.startActivity(Intent(ctx, AuthorizationActivity::class.java))
         }
         deepLink.contains("loyalty") -> if (isAuthorized) {
            // Every non-digit character is removed from the whole link, so "loyalty/42" gives
            // "42", and a link with no digits gives an empty string.
            val loyaltyID: String = deepLink.replace("\\D".toRegex(), "")
            if (loyaltyID.isEmpty()) {
               manager
                  .beginTransaction()
                  .replace(R.id.main_container, ProfileFragment.newInstance())
                  .addToBackStack(null)
                  .commit()
            }
         } else ctx.startActivity(Intent(ctx, AuthorizationActivity::class.java))
         deepLink.contains("kidsclub") -> if (!isAuthorized) {
            ctx.startActivity(Intent(ctx, AuthorizationActivity::class.java))
         }
         deepLink.contains("news") -> {
            val newsID: String = deepLink.replace("\\D".toRegex(), "")
            NewsDetailActivity.apply {
               // These values are set on NewsDetailActivity's companion before startActivity is
               // called. The id holds every digit in the link, so "news/15" gives "15".
               deepLinkNewsId = newsID
               fromDeepLinks = true
            }
            ctx.startActivity(Intent(ctx, NewsDetailActivity::class.java))
         }
         deepLink.contains("games") -> {
            // A link with no digits, or more digits than fit in an Int, opens nothing.
            val gameId: String = deepLink.replace("\\D".toRegex(), "")
            val compositeDisposable = CompositeDisposable()
            // toIntOrNull yields null on an empty or too-large id, and the elvis return then
            // leaves execute without subscribing.
            val single = GamesGateway
               .getGameById(gameId.toIntOrNull() ?: return)
               .observeOn(AndroidSchedulers.mainThread())
               .subscribeOn(Schedulers.io())
            compositeDisposable.add(
               single.subscribe(
                  { game ->
                     MatchCenterActivity.openFromDeepLink(ctx.applicationContext, game)
                     // The container is disposed in both the success and error callbacks, so it is
                     // released after a single result.
                     compositeDisposable.dispose()
                  }, { error ->
                     Timber.tag("WARNING")
                        .d(error)
                     compositeDisposable.dispose()
                  }
               )
            )
         }
         deepLink.contains("catalog") -> {
            // Everything after "catalog" is the department id
            val departmentId = deepLink.substring(deepLink.indexOf("catalog") + 7, deepLink.length)
            val transaction: FragmentTransaction = manager.beginTransaction()
            transaction.setReorderingAllowed(true)
            transaction.replace(
               R.id.main_container, CatalogFragment.newInstance(
                  toolbarName = "Каталог",
                  isCatalog = false,
                  catalogLevel = 0,
                  catalogUrl = departmentId
               )
            )
            transaction.addToBackStack("ShopBackStack")
            transaction.commit()
         }
         deepLink.contains("hawk://othersTickets") -> if (isAuthorized) {
            manager
               .beginTransaction()
               .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
               .replace(R.id.main_container, MainTicketsFragment.newInstance(3))
               .addToBackStack("")
               .commit()
         } else ctx.startActivity(Intent(ctx, AuthorizationActivity::class.java))
         deepLink.contains("hawk://native") -> if (isAuthorized) {
            if (deepLink.contains("hawk://nativeAbonements")) {
               manager
                  .beginTransaction()
                  .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                  .replace(R.id.main_container, MainSeasonTicketsFragment())
                  .addToBackStack("")
                  .commit()
            } else {
               val typeId = when {
                  deepLink.contains("nativeKHL") -> 0
                  deepLink.contains("nativeVHL") -> 1
                  deepLink.contains("nativeMHL") -> 2
                  else -> 0
               }
               manager
                  .beginTransaction()
                  .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                  .replace(R.id.main_container, MainTicketsFragment.newInstance(typeId))
                  .addToBackStack("")
                  .commit()
            }
         } else ctx.startActivity(Intent(ctx, AuthorizationActivity::class.java))
         !deepLink.contains("hawk://") -> {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
            try {
                // If no installed app can handle the link, ActivityNotFoundException is caught and
                // nothing happens.
                ctx.startActivity(intent)
            } catch (e: ActivityNotFoundException) {}
         }
      }
   }
}
