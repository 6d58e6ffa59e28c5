package ru.zalvilor.app.ui.feedback

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import ru.zalvilor.app.ui.profile_new.OnThePhone
import ru.zalvilor.app.ui.profile_new.acts
import ru.zalvilor.app.ui.profile_new.shown
import ru.zalvilor.backend.Backend
import ru.zalvilor.app.ui.profile_new.signedIn
import ru.zalvilor.app.ui.profile_new.started
import ru.zalvilor.app.ui.profile_new.swipeUp

/** Feedback and the small screens of More: a question to the club, a bug report, the notifications inbox, legal documents, rating the app. */
class FeedbackJobsTest : OnThePhone() {

    /** Job 50: a question to the club's mail. */
    @Test
    fun questionToTheClubIsSent() {
        val phone = signedIn().apply { swipeUp() }
        phone.acts("click:Связаться с нами", "type:@ask_question_message_editText=Когда начнётся продажа абонементов?",
            "click:@ask_question_send_textView")
        assertEquals("Сообщение отправлено", ShadowToast.getTextOfLatestToast())
        assertTrue("[Сообщение]" in phone.shown())
    }

    /** Job 50 with a file: the picker opens at the first tap (it needs no storage permission) and the picked file is named. */
    @Test
    fun fileIsAttachedToTheQuestion() {
        val phone = signedIn().apply { swipeUp() }
        phone.acts("click:Связаться с нами", "click:@ask_question_attach_textView")
        assertTrue(phone.shown().any { it.startsWith("picked-") })
    }

    /** Job 51: a bug report goes to the support bot; its answer comes back by push; the chat shows each once. */
    @Test
    fun bugReportReachesTheSupportBotAndItsAnswerIsShown() {
        val phone = signedIn()
        phone.swipeUp()
        phone.acts("click:Сообщить об ошибке", "type:@report_bug_message_editText=Не открывается расписание",
            "click:@report_bug_send_imageView")
        assertTrue("Не открывается расписание" in phone.shown())
        assertTrue(Backend.botMessages().last().contains("Не открывается расписание"))

        phone.act("push:queue=-1001&status=Спасибо, уже исправляем")
        val shown = phone.shown()
        assertEquals(1, shown.count { it == "Спасибо, уже исправляем" })
        assertEquals(1, shown.count { it == "Не открывается расписание" })
    }

    /** Job 53: a push with a link is kept in the notifications inbox. */
    @Test
    fun pushIsKeptInTheNotificationsInbox() {
        val phone = signedIn()
        phone.act("push:yamp={\"g\":\"Перенос матча\",\"e\":\"Матч со Стальными лисами начнётся в 20:00\",\"w\":\"hawk://news/1\",\"t\":\"1\"}")
        phone.act("click:Уведомления")
        assertTrue("Матч со Стальными лисами начнётся в 20:00" in phone.shown())
    }

    /** Job 54: the legal documents of the club; one opens: its PDF, saved by the app, is handed to a viewer. */
    @Test
    fun legalDocumentsAreListed() {
        val phone = signedIn()
        phone.swipeUp()
        phone.act("click:Юридическая документация")
        assertTrue(phone.shown().containsAll(listOf("Политика обработки персональных данных", "Правила возврата билетов")))

        phone.act("click:Правила возврата билетов")
        val viewer = phone.left.last()
        assertEquals("application/pdf", viewer.type)
        assertEquals("ru.zalvilor.app.provider", viewer.data!!.authority)
        val pdf = File(phone.app.cacheDir, viewer.data!!.lastPathSegment!!).readText()
        assertTrue(pdf.startsWith("%PDF") && "(ticket_refund_rules)" in pdf)
    }

    /** Job 52: the app rated on the main page's second showing (Ещё → Главная), with a message, reaches the club. */
    @Test
    fun ratingWithMessageIsSent() {
        val phone = started()
        phone.acts("click:@nav_more", "click:@nav_news", "click:@star2", "type:@message=Долго грузится календарь", "swipe",
            "click:@button_send")
        assertEquals("Спасибо за отзыв!", ShadowToast.getTextOfLatestToast())
        val sent = Backend.feedback().last()
        assertEquals(listOf("2", "Долго грузится календарь"), listOf(sent["score"], sent["message"]))
    }
}
