/*
 * Checks UserPreferencesRepository's defaults and its write-then-read round trip on a fresh
 * DataStore per test, reading only the first emission of each Flow.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalvilor.app.domain.shop.SaveFavouritesShopId

class UserPreferencesRepositoryTest {

    /**
     * Each call creates a new temp directory, so the store starts empty and no two DataStores ever
     * point at the same file.
     */
    private fun repository(): UserPreferencesRepository {
        val dir = Files.createTempDirectory("prefs").toFile()
        return UserPreferencesRepository(
            PreferenceDataStoreFactory.create { File(dir, "user.preferences_pb") }
        )
    }

    @Test
    fun anEmptyStoreReadsAsSignedOutWithNothingChosen() = runBlocking {
        val repository = repository()
        assertFalse(repository.isAuthorized().first())
        assertEquals(TokenPreferences("", "", ""), repository.getAllTokens().first())
        // Defaults are -1 for numeric ids and empty strings for text, so -1 marks that nothing is
        // chosen.
        assertEquals(UserInfoPreferences(-1, "", "", "", ""), repository.getUserInfo().first())
        assertEquals(-1, repository.getFoodCashStationId().first())
        assertEquals(LoyaltyInfo("", "", -1), repository.getLoyaltyInfo().first())
        // Favourites have no default and read null until written.
        assertNull(repository.getSaveFavouritesShopId.first())
    }

    @Test
    fun whatIsWrittenIsReadBack() = runBlocking {
        val repository = repository()
        repository.updateAllTokens(token = "t1", refreshToken = "r1", hawkToken = "h1")
        // Overwrites only the refresh token, so the read below expects t1, r2 and h1.
        repository.updateRefreshToken("r2")
        repository.updateIsAuthorized(true)
        repository.updateUserInfo(id = 7, firstName = "Ivan", lastName = "Petrov", email = "i@p.ru", phone = "79990001122")
        repository.updateSaveFavouritesShopId(SaveFavouritesShopId(listId = listOf("12", "5")))

        assertEquals(TokenPreferences("t1", "r2", "h1"), repository.getAllTokens().first())
        // The property flows token, isAuthorized and userInfo must reflect the same writes as the
        // getter functions.
        assertEquals("t1", repository.token.first())
        assertTrue(repository.isAuthorized.first())
        assertEquals(UserInfoPreferences(7, "Ivan", "Petrov", "i@p.ru", "79990001122"), repository.userInfo.first())
        assertEquals(listOf("12", "5"), repository.getSaveFavouritesShopId.first()!!.listId)
    }
}
