/*
 * Presenter for a game's media tab. On first view attach and on each refresh it starts two
 * independent streams that fetch the game's photo albums and videos and pass the results to the
 * view. getGameQuotes separately downloads an XML quotes feed on a background task, parses it and
 * gives the view only the quotes whose event falls on the game's day and names the visitor team.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.media

import android.annotation.SuppressLint
import android.os.AsyncTask
import com.arellomobile.mvp.InjectViewState
import ru.zalvilor.app.data.gateway.MediaGateway
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.quotesxml.QuotesXmlParser
import ru.zalvilor.app.ui.common.ReactivePresenter
import timber.log.Timber
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import javax.net.ssl.HttpsURLConnection

@InjectViewState
class MediaPresenter(private val game: Game) : ReactivePresenter<MediaView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadMedia()
    }

    fun refresh() {
        loadMedia()
    }

    private fun loadMedia() {
        // Both streams share the progress binding. On error the view is told and the error is
        // logged, then retry() resubscribes without limit, so every failure repeats the request.
        MediaGateway.getPhotoAlbums(game.id)
            .asyncQuery()
            .bindProgress(viewState::progress)
            .globalReload()
            .doOnNext { it -> viewState.photoLoaded(it.results) }
            .doOnError { viewState.error(); Timber.e(it) }
            .retry()
            .subscribe()
            .untilDestroy()

        MediaGateway.getVideos(game.id)
            .asyncQuery()
            .bindProgress(viewState::progress)
            .globalReload()
            .doOnNext { it -> viewState.videoLoaded(it.results) }
            .doOnError { viewState.error(); Timber.e(it) }
            .retry()
            .subscribe()
            .untilDestroy()
    }

    fun getGameQuotes(link: String) {
        // Each call starts a new task; only the link passed here is read.
        QuotesData().execute(link)
    }

    @SuppressLint("StaticFieldLeak")
    inner class QuotesData : AsyncTask<String, Void, String>() {
        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            val quotesParser = QuotesXmlParser()
            // This runs on the main thread; a null or empty download or a failed parse leaves the
            // view unchanged.
            if (!s.isNullOrEmpty() && quotesParser.parse(s)) {
                val list = quotesParser.quotes
                viewState.loadMedia(
                    ArrayList(list!!.filter {
                        // A quote is kept when the first ten characters of its event date equal
                        // those of the game's start time string and the visitor team name contains
                        // its team_a or team_b text.
                        it.event?.date?.substring(0, 10) == game.dateTimeStart.toString()
                            .substring(0, 10) &&
                                (game.visitorTeam.name.contains(it.event?.team_a.toString()) ||
                                        game.visitorTeam.name.contains(it.event?.team_b.toString()))
                    })
                )
            }
        }

        override fun doInBackground(vararg strings: String?): String? {
            // downloadXML returns null on its own failures; the empty default survives only if
            // closing the reader throws, and onPostExecute ignores both.
            var xmlString: String? = ""
            try {
                xmlString = downloadXML(strings[0])
            } catch (e: IOException) {
            }
            return xmlString
        }

        @Throws(IOException::class)
        private fun downloadXML(urlPath: String?): String? {
            val xml = StringBuilder()
            var reader: BufferedReader? = null
            return try {
                val url = URL(urlPath)
                val connection = url.openConnection() as HttpsURLConnection
                reader = BufferedReader(InputStreamReader(connection.inputStream))
                var line = reader.readLine()
                while (line != null) {
                    // Lines are joined without separators, so line breaks in the feed are dropped.
                    xml.append(line)
                    line = reader.readLine()
                }
                xml.toString()
            } catch (e: MalformedURLException) {
                null
            } catch (e: IOException) {
                null
            } catch (e: SecurityException) {
                null
            } finally {
                reader?.close()
            }
        }
    }
}
