/*
 * Exercises the delivery-address and pickup-point view models, built through their factories over
 * a shared preferences repository, and checks that values saved in the preferences come back
 * through them. DataStore reads and writes finish on their own thread while the main looper is
 * paused. For that reason, await repeatedly idles the looper until a read returns non-null or the
 * tries run out.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import android.os.Looper.getMainLooper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.zalvilor.app.domain.shop.PointOfExportInfo
import ru.zalvilor.app.domain.shop.ResultPoint
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.shop.make_order_new.delivery_address.mvvm.DeliveryAddressViewModel
import ru.zalvilor.app.ui.shop.make_order_new.delivery_address.mvvm.DeliveryAddressViewModelFactory
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.DeliveryAddressData
import ru.zalvilor.app.ui.shop.make_order_new.point_of_export.mvvm.PointOfExportViewModel
import ru.zalvilor.app.ui.shop.make_order_new.point_of_export.mvvm.PointOfExportViewModelFactory

/**
 * Checkout steps that keep what the user chose in the preferences, through the view models as
 * their screens create them.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class CheckoutStepsTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own DataStore
     * file in a new temp directory.
     */
    private val preferences = UserPreferencesRepository(
        PreferenceDataStoreFactory.create { File(Files.createTempDirectory("shop").toFile(), "user.preferences_pb") }
    )

    /** Runs the main looper until [read] gives a value (the DataStore answers on its own thread). */
    private fun <T> await(read: () -> T?): T {
        // 300 tries spaced 10 ms apart, about three seconds plus the time spent idling, before the
        // test fails.
        repeat(300) {
            shadowOf(getMainLooper()).idle()
            // This is a non-local return: await ends with the first non-null value read.
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result in time")
    }

    @Test
    fun theDeliveryAddressOfAnOrderIsOfferedForTheNextOne() {
        val factory = DeliveryAddressViewModelFactory(preferences)
        factory.create(DeliveryAddressViewModel::class.java).saveAddress("Ленина", "5", "12", "644000")
        // Holds the test until the street is stored, so the second view model is created only
        // after the address has been written.
        await { runBlocking { preferences.getsSaveAddressShop.first() }.takeIf { it.street.isNotEmpty() } }

        // A second view model from the same factory stands in for the next order; it shares
        // nothing with the first except the preferences.
        val nextOrder = factory.create(DeliveryAddressViewModel::class.java)
        nextOrder.getSaveAddress()

        assertEquals(
            DeliveryAddressData("Ленина", "5", "12", "644000"),
            await { (nextOrder.addressUiState.value as? DataState.Success)?.data }
        )
    }

    @Test
    fun thePickupPointStepListsThePointsSavedForTheChosenCity() {
        val viewModel = PointOfExportViewModelFactory(preferences).create(PointOfExportViewModel::class.java)
        viewModel.getPointOfExport()
        // Nothing has been saved yet, so after one idle the list of points is empty.
        shadowOf(getMainLooper()).idle()
        assertTrue(viewModel.uiState.value.pointOfExport.isEmpty())

        // The points are stored after getPointOfExport was called. The assertions below pass with
        // no further call, which shows the view model is observing the stored points.
        runBlocking { preferences.updateSavePointsOfExportShop(ResultPoint(listOf(point("ул. Ленина, 5"), point("пр. Мира, 1")))) }

        // The addresses come back in the order they were saved.
        assertEquals(listOf("ул. Ленина, 5", "пр. Мира, 1"), await { viewModel.listAddress.takeIf { it.isNotEmpty() } })
        assertEquals(2, viewModel.uiState.value.pointOfExport.size)
    }

    /**
     * Only the address changes between points; it fills both the address field and the last field.
     */
    private fun point(address: String) =
        PointOfExportInfo("СДЭК", "10:00-20:00", address, "+7 3812 000000", "", 73.37, 54.98, false, "", "", address)
}
