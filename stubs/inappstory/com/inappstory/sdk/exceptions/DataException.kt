// Stand-in for the InAppStory SDK (not served): its error for a call made without what it needs.
package com.inappstory.sdk.exceptions

class DataException(message: String) : Exception(message)
