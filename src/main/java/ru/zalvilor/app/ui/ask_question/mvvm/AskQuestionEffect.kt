/*
 * One-off view model events; GetUserInfo carries stored user details that prefill the contact
 * form.
 */
package ru.zalvilor.app.ui.ask_question.mvvm

import ru.zalvilor.app.repository.UserInfoPreferences

sealed class AskQuestionEffect {
    data class GetUserInfo(val userInfo: UserInfoPreferences) : AskQuestionEffect()
}
