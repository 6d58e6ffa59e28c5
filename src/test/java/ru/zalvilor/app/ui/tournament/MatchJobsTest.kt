/*
 * Drives the whole app from its launch intent through Phone. Actions are written as strings such
 * as "allow", "click:…" and "wait:1", and the checks read on-screen texts as pairs of text and the
 * view's id name (teamNameTextView, for example). start launches the app and runs the permission
 * step before the caller's actions. home does the same, then scrolls the club home to one block
 * first. Two tests recreate the top activity and check that a tab label is still shown. One test
 * changes a JVM-wide system property and clears it in a finally block.
 */
package ru.zalvilor.app.ui.tournament

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalvilor.app.Phone
import ru.zalvilor.app.R
import ru.zalvilor.app.ui.new_matchcenter.video_highlight.VideoHighlightActivity
import ru.zalvilor.app.ui.profile_new.OnThePhone
import ru.zalvilor.app.ui.profile_new.frame
import ru.zalvilor.app.ui.team.adapter.TopPlayersAdapter
import ru.zalvilor.app.ui.team.adapter.TopPlayersViewHolder

/**
 * The match centre's area as the user reaches it: the championship (Чемпионат), the team and the
 * staff (Ещё), the standings, the media and the transfers (the club home's blocks).
 */
class MatchJobsTest : OnThePhone() {
    /**
     * Made on first access in a test, not when JUnit constructs the class.
     */
    private val phone by lazy { Phone() }

    /** The app started, the permission allowed, then [actions]: the texts on screen. */
    private fun start(vararg actions: String): List<Pair<String, String>> {
        // getLaunchIntentForPackage returns null when the package has no launcher activity; the !!
        // then fails the test with a NullPointerException.
        phone.start(phone.app.packageManager.getLaunchIntentForPackage(phone.app.packageName)!!)
        (listOf("allow") + actions).forEach { phone.act(it) }
        // The texts are read once, after the last action, and printed to the test output.
        return phone.texts().also { println(it) }
    }

    /** The user scrolls the club home down to the block [id], then does [actions]. */
    private fun home(id: Int, vararg actions: String): List<Pair<String, String>> {
        start()
        // The rectangle is in the view's own coordinates, covering the whole block. Passing true
        // asks its scrolling parents to bring it into view immediately rather than animate.
        phone.top.findViewById<View>(id).let { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height), true) }
        (listOf("wait:1") + actions).forEach { phone.act(it) }
        return phone.texts().also { println(it) }
    }

    @Test
    fun theHomesStandingsBlockShowsTheTable() {
        val texts = home(R.id.container_standings_main_page)
        assertTrue(texts.contains("Восточная конференция" to "filterTitleTextView"))
        assertTrue(texts.contains("Хоккейный клуб" to "teamNameTextView"))
    }

    @Test
    fun theMatchesTabShowsTheMonthsGames() {
        // The row shows both team names in one text, split by a newline.
        assertTrue(start("click:Чемпионат").contains("Горные орлы\nХоккейный клуб" to "text_name_teams_list_match"))
    }

    @Test
    fun aPlayedGameOpensItsReviewAndAGoalsHighlight() {
        val texts = start("click:Чемпионат", "click:@text_name_teams_list_match")
        assertTrue(texts.contains("1 : 3" to "match_center_score_tv"))
        assertTrue(texts.contains("Петров Иван" to "game_event_with_media_player_name_tv"))
        phone.act("click:@container_game_event_with_media_event_info")
        // phone.top is the foreground activity, so this shows the highlight click started
        // VideoHighlightActivity.
        assertEquals(VideoHighlightActivity::class.java, phone.top.javaClass)
    }

    /** Job 8: the review's broadcasts sheet lists the game's broadcasts; the screen made again there (a rotation) goes on. */
    @Test
    fun theBroadcastsSheetListsTheGamesBroadcastsAndARotationGoesOn() {
        val texts = start("click:Чемпионат", "click:@text_name_teams_list_match", "click:@go_to_broadcasts_button")
        assertTrue(texts.contains("Клуб ТВ" to "text_broadcast_title"))
        phone.recreate()
        // Any on-screen text equal to the "Чемпионат" label counts as the recreated screen going
        // on.
        assertTrue(phone.texts().any { it.first == "Чемпионат" })
    }

    @Test
    fun theTeamShowsTheRoster() {
        assertTrue(start("click:Ещё", "click:Команда").contains("Волков Дмитрий" to "player_name_text_view"))
    }

    /** The team's leaders: the goalkeeper's card, bound again to the next leader (as a list recycles it), drops "K". */
    @Test
    fun aTopPlayersCardRecycledFromTheGoalkeeperLosesItsScoreTitle() {
        start("click:Ещё", "click:Команда")
        val list = phone.top.findViewById<RecyclerView>(R.id.topPlayersList)
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; the cast
        // then fails the test.
        val card = list.findViewHolderForAdapterPosition(0) as TopPlayersViewHolder
        assertEquals("K", card.itemView.findViewById<TextView>(R.id.score_title).text.toString())
        (list.adapter as TopPlayersAdapter).onBindViewHolder(card, 1)
        assertEquals("бомбардир", card.itemView.findViewById<TextView>(R.id.type).text.toString())
        // The empty text requires the new bind to clear score_title rather than leave the previous
        // "K".
        assertEquals("", card.itemView.findViewById<TextView>(R.id.score_title).text.toString())
    }

    @Test
    fun aPlayerOfTheRosterOpensHisCard() {
        assertTrue(start("click:Ещё", "click:Команда", "click:Волков Дмитрий").contains("Дмитрий Волков" to "new_player_name_tv"))
    }

    @Test
    fun theManagementShowsTheClubsManagers() {
        assertTrue(start("click:Ещё", "click:Руководство клуба").contains("Соболев Андрей Викторович" to "manager_name_tv"))
    }

    @Test
    fun theMediaBlockOpensThePhotoAlbumsNewestFirst() {
        // first throws NoSuchElementException if no view named "name" is shown. Otherwise the
        // first such text must be the newest album's title.
        assertEquals("Фоторепортаж: победа над лидером", home(R.id.media_container, "click:@media_container").first { it.second == "name" }.first)
    }

    /** The transfers' tabs; the screen made again there (a rotation) goes on. */
    @Test
    fun theTransfersBlockShowsTheSeasonsArrivals() {
        val texts = home(R.id.transfer_container, "click:@transfer_container")
        assertTrue(texts.contains("Алексей\nГромов" to "transfer_name"))
        assertTrue(texts.contains("Нападающий" to "transfer_position"))
        assertTrue(texts.contains("Северные волки" to "transfer_comand"))
        phone.recreate()
        assertTrue(phone.texts().any { it.first == "Чемпионат" })
    }

    @Test
    fun theLegacyMatchCentreShowsTheGamesLineUps() {
        // The app info's enable_new_match_center, as the stand-in gives it (Www.kt).
        System.setProperty("backend.app.enable_new_match_center", "false")
        try {
            start("click:Чемпионат", "click:@text_name_teams_list_match", "click:Составы")
            val texts = phone.apply { frame() }.texts().also { println(it) }
            assertTrue(texts.contains("Дмитрий Волков" to "selfPlayerName"))
            assertTrue(texts.contains("Илья Крылов" to "anotherPlayerName"))
        } finally {
            System.clearProperty("backend.app.enable_new_match_center")
        }
    }

    @Test
    fun thePlayOffTabShowsAPairThatOpensItsGames() {
        start("click:Чемпионат", "click:Плей-офф")
        assertTrue(phone.apply { frame() }.texts().also { println(it) }.contains("Северные волки" to "teamNameTextView"))
        phone.act("click:Северные волки")
        val texts = phone.texts().also { println(it) }
        // The toolbar joins the pair's two team names with a dash, while the game rows split them
        // by a newline.
        assertTrue(texts.contains("Хоккейный клуб — Северные волки" to "common_custom_toolbar_text"))
        assertTrue(texts.contains("Хоккейный клуб\nСеверные волки" to "text_name_teams_list_match"))
    }
}
