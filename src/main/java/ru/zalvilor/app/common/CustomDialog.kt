/*
 * Wraps CustomConfirmDialog in four helpers that configure it through newSettings and show it on
 * the given FragmentManager without a tag. Three of them also listen for its fragment result. A
 * listener calls response only when the returned bundle's boolean is true, so a false result
 * leaves the caller untouched. The notice-with-result variant uses its own request and extra keys,
 * while the two confirm variants share "request_key" and "extra_key".
 */
package ru.zalvilor.app.common

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import ru.zalvilor.app.ui.custom_confirm_dialog.CustomConfirmDialog

fun showCustomDialogNotice(
    title: String,
    message: String,
    manager: FragmentManager
) {
    CustomConfirmDialog.newSettings(
        isNotice = true,
        isHaveResultListener = false,
        title = title,
        noticeMessage = message
    ).show(manager, null)

}

fun showCustomDialogNoticeWithResult(
    title: String,
    message: String,
    manager: FragmentManager,
    response: () -> Unit
) {
    val newFragment = CustomConfirmDialog.newSettings(
        isNotice = true,
        isHaveResultListener = true,
        title = title,
        noticeMessage = message
    )

    newFragment.show(manager, null)
    // Registered on the dialog after show, so it is tied to the manager the dialog was shown with;
    // a missing extra reads as false and response is skipped.
    newFragment.setFragmentResultListener(
        "request_key_notice_vs_result"
    ) { _, bundle ->
        if (bundle.getBoolean("notice_vs_result_extra_key"))
            response()
    }
}

fun showCustomDialogWithResultListener(
    title: String,
    message: String,
    manager: FragmentManager,
    response: () -> Unit
) {

    // isNotice is false here, so this builds the confirm form, and isHaveResultListener is also
    // false, unlike the notice-with-result helper above.
    val newFragment = CustomConfirmDialog.newSettings(
        isNotice = false,
        isHaveResultListener = false,
        title = title,
        noticeMessage = message
    )

    newFragment.show(manager, null)
    newFragment.setFragmentResultListener(
        "request_key"
    ) { _, bundle ->
        if (bundle.getBoolean("extra_key"))
            response()
    }

}


fun showCustomDialogWithResultListenerWithHyperLink(
    title: String,
    message: String,
    hyperLink: String?,
    manager: FragmentManager,
    response: () -> Unit
) {

    // secondaryLink may be null; apart from it, the settings, keys and listener match
    // showCustomDialogWithResultListener.
    val newFragment = CustomConfirmDialog.newSettings(
        isNotice = false,
        isHaveResultListener = false,
        title = title,
        noticeMessage = message,
        secondaryLink = hyperLink
    )

    newFragment.show(manager, null)
    newFragment.setFragmentResultListener(
        "request_key"
    ) { _, bundle ->
        if (bundle.getBoolean("extra_key"))
            response()
    }

}
