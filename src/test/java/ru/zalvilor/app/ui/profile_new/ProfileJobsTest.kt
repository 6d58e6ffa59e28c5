package ru.zalvilor.app.ui.profile_new

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import ru.zalvilor.app.R

/** The profile and loyalty card, its settings and the children, reached from More after log in. */
class ProfileJobsTest : OnThePhone() {

    /** Job 42: the profile after log in, with the loyalty card. */
    @Test
    fun profileShowsTheLoyaltyCardItsQrCodeAndBanners() {
        val phone = signedIn()
        phone.act("click:@profile_name")
        val shown = phone.shown()
        assertTrue(shown.containsAll(listOf("Вера Смирнова", "Базовый", "Баланс: 600 баллов")))
        assertTrue(shown.any { it.matches(Regex("7\\d{8}")) })
        for (id in listOf(R.id.profile_qr_imageView, R.id.profile_banners_viewPager)) {
            assertEquals(View.VISIBLE, phone.top.findViewById<View>(id).visibility)
        }
    }

    /** Job 43: a notification switch is kept by the server; logging out leaves the account. */
    @Test
    fun settingsKeepTheSmsSwitchAndLogOutLeavesTheAccount() {
        val phone = profileMenu()
        phone.acts("scroll:Настройки", "click:Настройки", "click:SMS-уведомления", "back", "scroll:Настройки", "click:Настройки")
        assertTrue(phone.top.findViewById<SwitchCompat>(R.id.sms_switch).isChecked)

        phone.act("click:Выйти")
        assertTrue("Войти или зарегистрироваться" in phone.shown())
    }

    /** Job 44: personal data edited are kept by the server. */
    @Test
    fun personalDataEditedAreKept() {
        val phone = profileMenu()
        phone.acts("scroll:Настройки", "click:Настройки", "scroll:Личные данные", "click:Личные данные", "type:@user_info_middle_name_textInputEditText=Андреевна", "click:Сохранить")
        assertEquals("Успешное сохранение данных", ShadowToast.getTextOfLatestToast())
        phone.acts("back", "scroll:Личные данные", "click:Личные данные")
        assertTrue("Андреевна" in phone.shown())
    }

    /** Job 43: a deleted account is left: the profile flow closes, the account no longer signs in. */
    @Test
    fun deletedAccountLeavesTheProfile() {
        val phone = profileMenu()
        phone.acts("scroll:Настройки", "click:Настройки", "scroll:@text_delete_accaunt", "click:Удалить аккаунт", "click:@custom_confirm_dialog_button_positive")
        assertEquals("Ваш аккаунт удален", ShadowToast.getTextOfLatestToast())
        assertTrue("Войти или зарегистрироваться" in phone.shown())
    }

    /** Job 44: a picture picked on the phone becomes the avatar. */
    @Test
    fun pickedPictureBecomesTheAvatar() {
        val phone = profileMenu()
        phone.acts("scroll:Настройки", "click:Настройки", "scroll:Личные данные", "click:Личные данные", "click:Загрузить фото")
        assertEquals("Фото успешно изменено", ShadowToast.getTextOfLatestToast())
        phone.acts("back", "scroll:Личные данные", "click:Личные данные")
        val avatar = phone.top.findViewById<ImageView>(R.id.user_info_photo_imageView)
        val drawn = Bitmap.createBitmap(avatar.width, avatar.height, Bitmap.Config.ARGB_8888).also { avatar.draw(Canvas(it)) }
        assertEquals(Color.rgb(200, 30, 40), drawn.getPixel(avatar.width / 2, avatar.height / 2))
    }

    /** Job 46: the account's referral code. */
    @Test
    fun inviteShowsTheReferralCode() {
        val phone = profileMenu()
        phone.acts("scroll:Пригласить друга", "click:Пригласить друга")
        assertTrue(phone.shown().any { it.matches(Regex("ZAL\\d{5}")) })
    }

    /** Job 47: the card's operations: the welcome points. */
    @Test
    fun bonusOperationsAreListed() {
        val phone = profileMenu()
        phone.acts("scroll:Программа лояльности", "click:Программа лояльности", "click:Операции по баллам")
        assertTrue(phone.shown().containsAll(listOf("Приветственные баллы", "Начисление")))
    }

    /** Job 48: a showcase item ordered with points lowers the balance. */
    @Test
    fun showcaseItemOrderedWithPoints() {
        val phone = profileMenu()
        phone.acts("scroll:Витрина впечатлений", "click:Витрина впечатлений", "click:Кружка клуба", "click:@showcase_detail_button_frameLayout", "click:@pay_showcase_yes_textView")
        assertTrue("Покупка прошла успешно. Ваш баланс равен 100 баллов" in phone.shown())
    }

    /** Job 45: a child added is listed. */
    @Test
    fun childAddedIsListed() {
        val phone = profileMenu()
        phone.acts("scroll:Дети", "click:Дети", "click:Добавить ребёнка", "type:@add_children_name_textInputEditText=Миша",
            "type:@add_children_birthday_textInputEditText=14.03.2016", "click:Сохранить")
        val shown = phone.shown()
        assertTrue(shown.containsAll(listOf("РЕБЕНОК 1", "Миша", "14.03.2016")))
    }

    /** Job 49: the arena's QR tab shows the card's QR code; the screen made again there (a rotation) goes on. */
    @Test
    fun arenaQrTabShowsTheCardsQrCode() {
        val phone = signedIn()
        phone.acts("click:@switch_main_page_theme", "click:@nav_qr_arena")
        assertNotNull(phone.top.findViewById<ImageView>(R.id.image_qr_code_fragment).drawable)
        phone.recreate()
        assertTrue("QR-код" in phone.shown())
    }

    /** The profile opened from More, its menu swiped into view. */
    private fun profileMenu() = signedIn().apply {
        act("click:@profile_name")
        swipeUp()
    }
}
