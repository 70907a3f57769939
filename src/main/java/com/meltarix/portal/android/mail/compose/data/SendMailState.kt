/*
 * Represents a send outcome as either the Success or the Error singleton.
 */
package com.meltarix.portal.android.mail.compose.data

sealed class SendMailState {

    object Success : SendMailState()

    object Error : SendMailState()
}
