/*
 * Fetches the detail of one ticket and pushes it to the view, and queues ticket files with the
 * system download manager. getTicketDetailInfo builds a gateway request, subscribes to it and
 * forwards each emitted list to the view state, then hands the subscription to untilDestroy.
 * downloadPdf and downloadWallet build the same DownloadManager request, differing only in
 * extension and notification title. They only enqueue it and leave progress and completion to the
 * system notification.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.mvp

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.FileObserver
import com.arellomobile.mvp.InjectViewState
import retrofit2.HttpException
import ru.zalvilor.app.data.gateway.TicketsGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.extensions.myTimberLog
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class TicketDetailPresenter: ReactivePresenter<TicketDetailMvpView>() {

    fun getTicketDetailInfo(token: String, person_id: Long, ticket_id: Long) {
        // The token is sent with a "Token " prefix, so a token abc becomes "Token abc".
        val ticketDetailObservable = TicketsGateway.getTicketDetailInfo("Token $token", person_id, ticket_id).asyncQuery().globalReload()
        // On an error, the HTTP error body text is logged if there is one, otherwise the exception
        // string. Then retry resubscribes, so the request is repeated after any error and the view
        // never gets an error call.
        val subscription = ticketDetailObservable.doOnNext{ viewState.loadTicketDetail(it) }
            .doOnError { e ->
                val httpError = e as? HttpException

                val error = httpError?.response()?.errorBody()
                myTimberLog(error?.string() ?: e.toString())
            }
            .retry()
            .subscribe()
        subscription.untilDestroy()
    }

    fun downloadPdf(baseActivity: Context, url: String, title: String) {
        var request: DownloadManager.Request =
            DownloadManager.Request(Uri.parse(url))
            .setTitle(title)

            // A title Ticket1 gives Ticket1.pdf, saved in the public Downloads directory, while
            // the notification title stays the bare title.
            val fileName: String = "$title" + ".pdf"

        request = request.setDescription("Downloading $fileName")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

        // get download service and enqueue file
        val manager = baseActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(request)

    }

    fun downloadWallet(baseActivity: Context, url: String, title: String) {
        var request: DownloadManager.Request =
            DownloadManager.Request(Uri.parse(url))
                .setTitle("$title.pkpass")

        // Unlike downloadPdf, the notification title here already carries the .pkpass extension,
        // the same as the saved file name.
        val fileName: String = "$title" + ".pkpass"

        request = request.setDescription("Downloading $fileName")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

        // get download service and enqueue file
        val manager = baseActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(request)

    }

    class DownloadsObserver(path: String) : FileObserver(path, flags) {
        companion object {
            // MODIFY | CLOSE_WRITE | OPEN | MOVED_FROM | DELETE
            private const val flags = 618
            val LOG_TAG: String = DownloadsObserver::class.java.simpleName
        }
        override fun onEvent(event: Int, path: String?) {
        }
    }
}
