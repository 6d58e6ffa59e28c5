/*
 * Runs the match center screen for one game. On the first view attach it classifies the game as
 * past, live or upcoming, and for an upcoming game it pushes a countdown to the view every second.
 * updateGame fetches the game again by id through GamesGateway and passes the result to the view.
 * The video cast and ticket actions go straight to the view state. DownloadData fetches an events
 * XML feed off the main thread, finds an event for the visitor team on the game's date, and tells
 * the view to set up or hide the video cast.
 */
package ru.zalvilor.app.ui.matchcenter.mvp

import android.os.AsyncTask
import com.arellomobile.mvp.InjectViewState
import io.reactivex.Observable
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import ru.zalvilor.app.data.gateway.GamesGateway
import ru.zalvilor.app.domain.eventsxml.Event
import ru.zalvilor.app.domain.eventsxml.EventXmlParser
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class MatchCenterPresenter(private val game: Game) : ReactivePresenter<MatchCenterView>() {

    companion object {
        /**
         * These are millisecond lengths that getCountdown uses to split a duration into units. The
         * L suffix turns each product into a Long.
         */
        private const val DAY_MILLS = 1000 * 60 * 60 * 24L
        private const val HOUR_MILLS = 1000 * 60 * 60L
        private const val MINUTE_MILLS = 1000 * 60L
        private const val SECOND_MILLS = 1000L
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        checkGame()
    }

    /**
     * Whole units left until the start. getCountdown does not clamp, so the fields turn negative
     * once the start has passed: -90,000 ms gives 0, 0, -1, -30.
     */
    data class Countdown(val days: Int, val hours: Int, val minutes: Int, val seconds: Int)

    fun watchVideoCast() {
        viewState.showVideoCast()
    }

    fun buyTicket() {
        viewState.showBuyTicketScreen()
    }

    private fun startTimer() {
        // startWith sends one value right away, so the view does not wait a second for the first
        // countdown. Every tick reads the clock again, so uneven tick timing does not build up.
        untilDestroy(Observable.interval(1, TimeUnit.SECONDS)
                .map { getCountdown(game.startTime) }
                .startWith(getCountdown(game.startTime))
                .asyncQuery()
                .subscribe { viewState.showCountdown(it) })
    }

    /**
     * retry() with no argument resubscribes after every upstream error, and doOnError reports each
     * failed attempt first. Because of this, the error callback in subscribe sees only errors
     * raised after retry.
     */
    fun updateGame() {
        untilDestroy(globalReload(GamesGateway.getGameById(game.id).asyncQuery())
                .doOnError { viewState.showError() }
                .retry()
                .subscribe({ viewState.updateGame(it) }, { viewState.showError() }, {}))
    }

    /**
     * Strips whole days, then hours, minutes and seconds off the remaining milliseconds; leftover
     * milliseconds are dropped. Example: 93,784,500 ms gives 1 day with 7,384,500 left, then 2
     * hours with 184,500 left, then 3 minutes with 4,500 left, then 4 seconds.
     */
    private fun getCountdown(date: Date): Countdown {
        // The time zone has no effect here, because Date.time is always epoch milliseconds.
        val nowTime = Calendar.getInstance(TimeZone.getDefault()).time.time
        var millsLeft: Long = date.time - nowTime

        val days: Int = (millsLeft / DAY_MILLS).toInt()
        millsLeft %= DAY_MILLS

        val hours: Int = (millsLeft / HOUR_MILLS).toInt()
        millsLeft %= HOUR_MILLS

        val minutes: Int = (millsLeft / MINUTE_MILLS).toInt()
        millsLeft %= MINUTE_MILLS

        val seconds: Int = (millsLeft / SECOND_MILLS).toInt()

        return Countdown(days, hours, minutes, seconds)
    }

    /**
     * The past check runs before the now check. Only an upcoming game starts the timer, and each
     * call in that case adds another timer subscription.
     */
    fun checkGame() {
        if (game.isPast()) {
            viewState.gameIsPast()
        } else if (game.isNow()) {
            viewState.gameIsNow()
        } else {
            viewState.gameIsFeature()
            startTimer()
        }
    }

    /**
     * Each call starts a new download. onPostExecute compares events against the presenter's game
     * property.
     */
    fun getGameEvent(game: Game, link: String) {
        DownloadData().execute(link)
    }

    /**
     * This is an inner class so that onPostExecute can read the presenter's game and viewState.
     * doInBackground runs on a worker thread, and onPostExecute runs on the main thread.
     */
    inner class DownloadData : AsyncTask<String, Void, String>() {
        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            val eventParse = EventXmlParser()

            // If the body is null or empty, or the parser returns false, the view is left
            // unchanged.
            if (!s.isNullOrEmpty() && eventParse.parse(s)) {
                val eventList: List<Event?> = eventParse.events

                // An event matches when its name contains the visitor team name and the first ten
                // characters of start_at equal the first ten of dateTimeStart.toString(). A null
                // event or name throws here, and so does a dateTimeStart string shorter than ten
                // characters.
                val currentEvent = eventList.filter { it?.name!!.contains(game.visitorTeam.name)
                        && it?.start_at?.substring(0, 10) == (game.dateTimeStart.toString().substring(0, 10)) }

                // When several events match, only the first one is used.
                if (currentEvent.isNotEmpty()) {
                    viewState.initShowVideoCast(currentEvent[0]?.name!!, currentEvent[0]?.url!!)
                } else {
                    viewState.hideShowVideoCast()
                }

                Calendar.getInstance().timeZone = TimeZone.getTimeZone("Europe/Moscow")
            }
        }

        override fun doInBackground(vararg strings: String?): String? {
            // downloadXML turns its own caught failures into null. This catch handles an
            // IOException that escapes it, such as one from close(), and then returns "".
            // onPostExecute ignores both results.
            var response: String? = ""
            try {
                response = downloadXML(strings[0])
            } catch (ignored: IOException) {
            }
            return response
        }

        /**
         * Reads the response line by line and joins the lines with no separator, so line breaks
         * are lost. Returns null on a malformed or null URL, an I/O error or a SecurityException.
         * A non-HTTPS URL throws ClassCastException, and no catch here handles it.
         */
        private fun downloadXML(urlPath: String?): String? {
            val xmlResult = StringBuilder()
            var reader: BufferedReader? = null
            try {
                val url = URL(urlPath)
                val connection = url.openConnection() as HttpsURLConnection
                reader = BufferedReader(InputStreamReader(connection.inputStream))
                var line: String?
                while ((reader.readLine().also { line = it }) != null) {
                    xmlResult.append(line)
                }
                return xmlResult.toString()
            } catch (ignored: MalformedURLException) {
            } catch (ignored: IOException) {
            } catch (ignored: SecurityException) {
            } finally {
                // Runs before either return, so the reader is closed on success and on failure. It
                // stays null if opening failed before the reader was created.
                reader?.close()
            }
            return null
        }
    }
}
