package ru.zalvilor.app.ui.legal_documentation

/**
 * File-private key, so only code in this file can use it.
 */
private const val OPEN_RULES: String = "openRules"
