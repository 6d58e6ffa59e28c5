/*
 * Writes the app settings into a fresh preferences store, builds the view model through its
 * factory, and reads the delivery methods it publishes.
 */
package ru.zalvilor.app.ui.food

import android.os.Looper.getMainLooper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.zalvilor.app.domain.ActiveMethods
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.food.delivery_methods.mvvm.DeliveryMethodsFoodViewModelFactory
import ru.zalvilor.app.ui.food.delivery_methods.mvvm.DeliveryMethodsFoodViewModel
import ru.zalvilor.app.ui.main_page.mvp.DataState

/** The food screen offers takeaway always, and delivery only when the app's settings enable it. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DeliveryMethodsFoodViewModelTest {

    /**
     * Each call gets its own temp directory, so the two runs in one test share no stored settings.
     */
    private fun methodsOffered(deliveryEnabled: Boolean): DataState<List<String>> {
        val dir = Files.createTempDirectory("prefs").toFile()
        val preferences = UserPreferencesRepository(
            PreferenceDataStoreFactory.create { File(dir, "user.preferences_pb") }
        )
        runBlocking {
            // Parsed with the repository's own gson and written before the view model exists, so
            // the view model's first read sees the chosen delivery flag.
            preferences.updateActiveMethods(
                preferences.gson.fromJson(
                    """{"enable_food_section":true,"food_delivery_enabled":$deliveryEnabled}""",
                    ActiveMethods::class.java
                )
            )
        }
        val viewModel = DeliveryMethodsFoodViewModelFactory(preferences)
            .create(DeliveryMethodsFoodViewModel::class.java)
        // The methods load asynchronously. The loop idles the paused main looper and sleeps until
        // the state leaves Loading, giving up after 500 tries (about 5 s). It then returns
        // whatever state is current.
        viewModel.getDeliveryMethods()
        var tries = 0
        while (viewModel.uiState.value.deliveryMethodsFood is DataState.Loading && tries++ < 500) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.uiState.value.deliveryMethodsFood
    }

    @Test
    fun deliveryIsOfferedAfterTakeawayOnlyWhenEnabled() {
        // Order matters: takeaway comes first, with delivery appended only when enabled.
        assertEquals(DataState.Success(listOf("Навынос", "Доставка")), methodsOffered(true))
        assertEquals(DataState.Success(listOf("Навынос")), methodsOffered(false))
    }
}
