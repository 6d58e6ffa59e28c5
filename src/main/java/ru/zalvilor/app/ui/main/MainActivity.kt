package ru.zalvilor.app.ui.main

const val REQUEST_QR_CODE_SCREEN: Int = 7246
