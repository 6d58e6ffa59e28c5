package ru.zalvilor.app.ui.profile_new

import java.util.UUID
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalvilor.app.Phone

/** Signing in through the social networks, registering, restoring the password: More → Войти. */
class AccountJobsTest : OnThePhone() {

    /** Job 39: VK's login answers with the device's VK user, who has no e-mail; the club's server finds the account by the VK id. */
    @Test
    fun vkSignInOpensTheAccountOfTheVkUser() {
        val phone = started().apply { acts("click:@nav_more", "click:@auth_button", "click:@vk_auth") }
        assertTrue(phone.shown().any { it.startsWith("Пользователь ВКонтакте") })
    }

    /** Job 39: Google Play services answer the sign-in with the phone's Google account. */
    @Test
    fun googleSignInOpensTheAccountOfThePhonesGoogleAccount() {
        val phone = started().apply { acts("click:@nav_more", "click:@auth_button", "click:@google_auth") }
        assertTrue("Анна Google" in phone.shown())
    }

    /** Job 40: a new account registered with the code its SMS brings, then signed in with its password. */
    @Test
    fun registeredAccountSignsInWithItsPassword() {
        val email = "new-${UUID.randomUUID().toString().take(8)}@mail.example"
        val phone = started().apply { acts("click:@nav_more", "click:@auth_button") }
        withSmsCode("4831") {
            phone.acts("click:@registration", "type:@name_children_text=Олег", "type:@last_name_text=Петров",
                "type:@email_text=$email", "type:@phone_number_text=9${(100000000..999999999).random()}",
                "scroll:@password_text", "type:@password_text=secret1", "scroll:@accept_password_text", "type:@accept_password_text=secret1",
                "scroll:@registration_button", "click:@check_box_personal_data", "click:@registration_button", "type:@code_input=4831")
        }
        phone.signInAs(email, "secret1")
        assertTrue("Олег Петров" in phone.shown())
    }

    /** Job 41: a forgotten password is replaced with the code its SMS brings; the new one signs in. */
    @Test
    fun restoredPasswordSignsIn() {
        val email = registered()
        val phone = started().apply { acts("click:@nav_more", "click:@auth_button") }
        withSmsCode("5172") {
            phone.acts("type:@email_text=$email", "click:@restore_password", "click:@restore_button", "type:@code_input=5172",
                "type:@password_text=newpass1", "type:@password_confirm_text=newpass1", "click:@new_password_confirm")
        }
        phone.acts("type:@password_text=newpass1", "click:@log_in")
        assertTrue("Вера Смирнова" in phone.shown())
    }

    /** The stand-in's SMS bring [code] while [block] runs. */
    private fun withSmsCode(code: String, block: () -> Unit) {
        System.setProperty("backend.sms_code", code)
        try { block() } finally { System.clearProperty("backend.sms_code") }
    }

    private fun Phone.signInAs(email: String, password: String) =
        acts("type:@email_text=$email", "type:@password_text=$password", "click:@log_in")
}
