/*
 * Declares a Kotlin interface that has no members.
 */
package ru.zalvilor.app.data.api

interface FeedBackApiService
