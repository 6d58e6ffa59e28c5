package ru.zalvilor.app.ui.shop.shop_detail_item

const val PRODUCT_ID = "PRODUCT_ID"

const val MAINPAGE = "mainPage"

const val TOOLBAR_NAME = "TOOLBAR_NAME"
