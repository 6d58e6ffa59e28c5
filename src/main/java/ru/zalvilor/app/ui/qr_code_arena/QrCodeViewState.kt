/*
 * Screen state: the QR code's load status wrapped in DataState.
 */
package ru.zalvilor.app.ui.qr_code_arena

import ru.zalvilor.app.domain.privileges.QrCode
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class QrCodeViewState(
    val qrCode: DataState<QrCode>
)
