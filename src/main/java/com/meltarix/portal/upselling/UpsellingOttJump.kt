/*
 * Implemented by screens that perform an OTTJump toward upselling; the account passed may be null.
 */
package com.meltarix.portal.upselling

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.ott.OTTJump

/**
 * An activity that can take the user, signed in through an OTT jump, to an upselling page for
 * the given account.
 */
interface UpsellingOttJump {
    fun ottJump(account: Account?, ottJump: OTTJump)
}
