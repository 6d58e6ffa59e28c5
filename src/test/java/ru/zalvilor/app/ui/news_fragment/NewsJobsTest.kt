/*
 * From the launcher home, scrolls to the news block, opens the full list, filters it to the
 * Академия category and opens one item, checking the titles shown at each step.
 */
package ru.zalvilor.app.ui.news_fragment

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalvilor.app.Phone
import ru.zalvilor.app.startFromLauncher
import ru.zalvilor.app.ui.news_detail.NewsDetailActivity
import ru.zalvilor.app.ui.profile_new.OnThePhone
import ru.zalvilor.backend.Backend

/** The news list as the user reaches it: the home's news block, "Все". */
class NewsJobsTest : OnThePhone() {
    /**
     * Keeps only the text part of each pair from phone.texts().
     */
    private fun shown() = phone.texts().map { it.first }

    /**
     * Lazy, so the backend starts on first use, before the Phone is created.
     */
    private val phone by lazy { Backend.start(); Phone() }

    @Test
    fun theNewsListFilteredByACategoryOpensItsNews() {
        phone.startFromLauncher()
        phone.act("scroll:@main_news_container")
        phone.act("click:@news_container")
        // Each assertion's message is the current list of on-screen texts.
        assertTrue(shown().toString(), shown().containsAll(listOf("Новости", "Победа в домашнем матче со счётом 4:2")))
        phone.act("click:@action_settings")
        phone.act("click:Академия")
        assertTrue(shown().toString(), "Воспитанники академии выиграли турнир в Тюмени" in shown())
        // The home match story must disappear once the category filter applies.
        assertFalse(shown().toString(), "Победа в домашнем матче со счётом 4:2" in shown())
        phone.act("click:Воспитанники академии выиграли турнир в Тюмени")
        assertTrue(phone.top is NewsDetailActivity)
        assertTrue(shown().toString(), "Воспитанники академии выиграли турнир в Тюмени" in shown())
    }
}
