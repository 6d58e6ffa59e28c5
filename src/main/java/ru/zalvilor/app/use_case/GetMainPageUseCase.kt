/*
 * Builds the data for the app's main page in one pass. It starts fifteen repository requests
 * concurrently inside one coroutineScope, then awaits each one to fill a single AllMainPage. Every
 * request begins before any await, so the total wait is roughly that of the slowest call rather
 * than the sum of all of them. Most null results are replaced with empty lists or empty objects.
 * Because the scope is structured, an exception from any request cancels the others and is
 * rethrown from invoke.
 */
package ru.zalvilor.app.use_case

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ru.zalvilor.app.domain.AllMainPage
import ru.zalvilor.app.domain.Response
import ru.zalvilor.app.domain.team.TopPlayersType
import ru.zalvilor.app.repository.BannerRepository
import ru.zalvilor.app.repository.EventsRepository
import ru.zalvilor.app.repository.GDriveRepository
import ru.zalvilor.app.repository.GamesRepository
import ru.zalvilor.app.repository.MediaRepository
import ru.zalvilor.app.repository.NewsRepository
import ru.zalvilor.app.repository.PartnersRepository
import ru.zalvilor.app.repository.PlayersRepository
import ru.zalvilor.app.repository.ShopRepository

/**
 * Shared size passed to the main-news, news-list and media requests, so each of those three calls
 * receives 7.
 */
private const val COUNT_EVENTS = 7

/**
 * The dispatcher is a constructor parameter with Dispatchers.IO as default, so a caller can supply
 * another one.
 */
class GetMainPageUseCase(
    private val bannerRepository: BannerRepository,
    private val eventsRepository: EventsRepository,
    private val gamesRepository: GamesRepository,
    private val gDriveRepository: GDriveRepository,
    private val newsRepository: NewsRepository,
    private val partnersRepository: PartnersRepository,
    private val playersRepository: PlayersRepository,
    private val shopRepository: ShopRepository,
    private val mediaRepository: MediaRepository,
    private val ioDispatcher : CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * The two period bounds go unchanged to the transfer request only; no other request uses them.
     */
    suspend operator fun invoke(
        transfers_period_start: Int, transfers_period_end: Int
    ): AllMainPage = coroutineScope {

        val mainNewsJob = async {
            newsRepository.getMainPageMainNews(COUNT_EVENTS)
        }
        val topPlayerJob = async {
            playersRepository.getTopPlayerV3()
        }
        val sevenBillboardsJob = async {
            gDriveRepository.getSevenBillboards()
        }
        // Only this job and the catalog job run on ioDispatcher; every other async inherits the
        // dispatcher of the caller's context.
        val playerTransferJob = async(ioDispatcher) {
            playersRepository.getTransferPlayers(
                transfers_period_start, transfers_period_end
            )
        }
        val allNewsJob = async {
            newsRepository.fetchAllNews()
        }
        val getCatalogJob = async(ioDispatcher) {
            shopRepository.getCatalog()
        }
        val newsJob = async {
            newsRepository.getMainPageNewsList(
                limit = COUNT_EVENTS,
            )
        }
        val nearestGamesJob = async {
            gamesRepository.getMainPageNearestGames()
        }
        val eventsJob = async {
            eventsRepository.getMainPageEventsAnnounce()
        }
        val gdrivePlayersJob = async {
            playersRepository.getMainPageGdrivePlayers()
        }
        val mediaJob = async {
            mediaRepository.getMainPageMedia(COUNT_EVENTS)
        }
        val bannerJob = async {
            bannerRepository.getMainPageBanners()
        }
        val getPartnersJob = async {
            partnersRepository.getPartners()
        }
        val isShowJob = async {
            bannerRepository.isShowBanner()
        }
        val topBannerJob = async {
            bannerRepository.getTopMainPageBanners()
        }
        // All jobs are already running, so the awaits here only collect results. The gdrive
        // players are passed as returned, with no fallback. Event announces become a Set, which
        // drops duplicates while keeping first-seen order.
        AllMainPage(
            main_news = mainNewsJob.await() ?: emptyList(),
            transfer_player = playerTransferJob.await().inTransfer ?: emptyList(),
            allNews = allNewsJob.await() ?: Response(
                count = 0, nextPartUrl = null, previousPartUrl = null, results = emptyList()
            ),
            topPlayersType =  topPlayerJob.await() ?: TopPlayersType(emptyList(),emptyList(),emptyList(),emptyList(),emptyList()),
            billboards =  sevenBillboardsJob.await() ?: emptyList(),
            shopCatalogs = getCatalogJob.await().body() ?: emptyList(),
            gdrive_players = gdrivePlayersJob.await(),
            partners = getPartnersJob.await() ?: arrayListOf(),
            nearest_games = nearestGamesJob.await().results ?: emptyList(),
            media_list = mediaJob.await().results ?: emptyList(),
            event_announces = eventsJob.await().results.toSet(),
            news_list = newsJob.await().results ?: emptyList(),
            banners_list = bannerJob.await().results ?: emptyList(),
            isShowFonbetBanner = isShowJob.await().is_shown,
            top_main_banner = topBannerJob.await().results ?: emptyList()
        )
    }

}
