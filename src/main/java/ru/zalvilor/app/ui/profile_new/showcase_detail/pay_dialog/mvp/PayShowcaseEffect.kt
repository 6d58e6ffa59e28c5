/*
 * One-shot effects from the pay view model to the screen: a text notification, or both parsed
 * order results.
 */
package ru.zalvilor.app.ui.profile_new.showcase_detail.pay_dialog.mvp

import ru.zalvilor.app.domain.loyalty.OrderError
import ru.zalvilor.app.domain.loyalty.OrderSuccess

sealed class PayShowcaseEffect {

    data class Notification(val text: String) : PayShowcaseEffect()
    data class onSuccessOrError(val success: OrderSuccess, val error: OrderError) : PayShowcaseEffect()
}
