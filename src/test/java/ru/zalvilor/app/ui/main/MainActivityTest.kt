/*
 * Starts the app through Phone with the launcher intent, a deep link or pushes. It checks what
 * MainActivity and its fragments show, and which notifications each push raises.
 */
package ru.zalvilor.app.ui.main

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.zalvilor.app.Phone
import ru.zalvilor.app.ui.main_page_arena.MainPageArenaFragment
import ru.zalvilor.app.ui.news_detail.NewsDetailActivity
import ru.zalvilor.app.ui.profile_new.OnThePhone

/** The app's start through MainActivity as the manifest starts it, with the backend stand-in's data. */
class MainActivityTest : OnThePhone() {
    /**
     * JUnit makes a new test instance per test, so each test gets its own Phone.
     */
    private val phone = Phone()

    /**
     * The package manager resolves the launcher intent from the manifest; !! fails if none is
     * declared.
     */
    private fun launcher() = phone.app.packageManager.getLaunchIntentForPackage(phone.app.packageName)!!

    private fun shown(text: String) = phone.texts().any { it.first == text }

    @Test
    fun startsIntoTheClubHomeWithNewsAndGames() {
        phone.start(launcher())
        phone.act("allow")
        assertTrue(phone.top is MainActivity)
        assertTrue(shown("Стальные лисы"))
        phone.act("scroll:@main_news_container")
        assertTrue(shown("Команда провела открытую тренировку для болельщиков"))
    }

    @Test
    fun theArenaSwitchShowsTheArenaHome() {
        phone.start(launcher())
        phone.act("allow")
        phone.act("click:@switch_main_page_theme")
        val main = phone.top as MainActivity
        // The arena home must be both attached and visible, not merely present in the fragment
        // manager.
        assertTrue(main.supportFragmentManager.fragments.any { it is MainPageArenaFragment && it.isVisible })
        assertTrue(shown("Еда"))
    }

    @Test
    fun aNewsLinkOpensThatItem() {
        // The link opens the news item directly, without the "allow" step the launcher tests take.
        phone.start(Intent(Intent.ACTION_VIEW, Uri.parse("hawk://news/511")))
        assertTrue(phone.top is NewsDetailActivity)
        assertTrue(shown("Победа в домашнем матче со счётом 4:2"))
    }

    @Test
    fun eachPushKindShowsItsNotification() {
        phone.start(launcher())
        // Each entry pairs push data with the expected title and text. A null title means the
        // notification is titled with app_name.
        val pushes = listOf(
            "queue=-1010&title=Гол!&body=Счёт 1:0&game_internal_id=5" to ("Гол!" to "Счёт 1:0"),
            "queue=-1004&order_id=77&status=Доставлен" to (null to "Ваш заказ № 77 - Доставлен"),
            "queue=-1001&status=Ошибку исправили" to (null to "Ошибку исправили"),
            "queue=3&status=Ответ на ошибку&event=response_to_an_error" to (null to "Ответ на ошибку"),
            "queue=12&order_id=8&status=готов" to (null to "Ваш заказ № 12 готов"),
            "video=https://video.example/1&notification.title=Видео&notification.body=Новое видео" to (null to "Новое видео"),
        )
        val notifications = phone.app.getSystemService(NotificationManager::class.java)
        val manager = shadowOf(notifications)
        val appName = phone.app.getString(ru.zalvilor.app.R.string.app_name)
        for ((push, expected) in pushes) {
            // Clears earlier notifications so only this push's notifications are inspected.
            notifications.cancelAll()
            phone.act("push:$push")
            // Reads title and text from the extras keys android.title and android.text.
            val shown = manager.allNotifications.map { it.extras.getCharSequence("android.title").toString() to it.extras.getCharSequence("android.text").toString() }
            // The message names the push and everything it showed.
            assertTrue("$push gives $shown", (expected.first ?: appName) to expected.second in shown)
        }
        notifications.cancelAll()
        phone.act("push:queue=-1004&order_id=77&status=Доставлен")
        // single() fails if the push raised no notification or more than one.
        val opens = shadowOf(manager.allNotifications.single().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)
        // The order push opens MainActivity with a link built from order_id 77.
        assertEquals("hawk://order_shop/77", opens.dataString)
    }
}
