package com.meltarix.portal.commands.login.authcodegrant

/**
 * The app side names the login module's authorization code grant error codes under this package.
 */
typealias AuthCodeGrandError = com.meltarix.portal.android.mail.login.view.AuthCodeGrandError
