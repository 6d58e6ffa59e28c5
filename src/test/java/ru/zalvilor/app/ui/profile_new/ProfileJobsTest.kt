package ru.zalvilor.app.ui.profile_new

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalvilor.app.R

/** The profile and loyalty card, its settings and the children, reached from More after log in. */
class ProfileJobsTest : OnThePhone() {

    /** Job 42: the profile after log in, with the loyalty card. */
    @Test
    fun profileShowsTheLoyaltyCardItsQrCodeAndBanners() {
        val phone = signedIn()
        phone.act("click:@profile_name")
        val shown = phone.shown()
        assertTrue(shown.containsAll(listOf("Вера Смирнова", "Базовый", "Баланс: 0 баллов")))
        assertTrue(shown.any { it.matches(Regex("7\\d{8}")) })
        for (id in listOf(R.id.profile_qr_imageView, R.id.profile_banners_viewPager)) {
            assertEquals(View.VISIBLE, phone.top.findViewById<View>(id).visibility)
        }
    }

    /** Job 45: a child added is listed. */
    @Test
    fun childAddedIsListed() {
        val phone = profileMenu()
        phone.acts("click:Дети", "click:Добавить ребёнка", "type:@add_children_name_textInputEditText=Миша",
            "type:@add_children_birthday_textInputEditText=14.03.2016", "click:Сохранить")
        val shown = phone.shown()
        assertTrue(shown.containsAll(listOf("РЕБЕНОК 1", "Миша", "14.03.2016")))
    }

    /** The profile opened from More, its menu swiped into view. */
    private fun profileMenu() = signedIn().apply {
        act("click:@profile_name")
        swipeUp()
    }
}
