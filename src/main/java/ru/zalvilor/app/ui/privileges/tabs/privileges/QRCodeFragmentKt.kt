@file:JvmName("QRCodeFragmentKt")

package ru.zalvilor.app.ui.privileges.tabs.privileges

/**
 * newInstance and onCreate both use this argument key, so they must stay in step.
 */
internal const val QR_CODE = "QR_CODE"
