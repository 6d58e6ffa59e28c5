package ru.zalvilor.app.ui.webview

const val LINK_EXTRA = "link"
const val TYPE_EXTRA = "type"
const val TOOLBAR_TITLE_EXTRA = "toolbarTitle"
