// Stand-in for the InAppStory SDK (not served): the error it throws when it is not set up.
package com.inappstory.sdk.exceptions

class DataException(message: String) : Exception(message)
