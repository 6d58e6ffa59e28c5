/*
 * A closed set of one-off effects whose only case navigates to authorization.
 */
package ru.zalvilor.app.ui.qr_code_arena

sealed class QrCodeEffect {
    sealed class Navigation : QrCodeEffect() {
        object ToAuthorization : Navigation()
    }
}
