// Stand-in for Google Pay (play-services-identity, not served): a card's billing address.
package com.google.android.gms.identity.intents.model

class UserAddress(val name: String?)
