/*
 * Holds the values that a successful authorization redirect yields for the code exchange.
 */
package com.meltarix.portal.commands.login.authcodegrant

data class AuthorizationCodeContainer constructor(
        val authorizationCode: String,
        val email: String,
        val redirectUri: String,
        val eueBrand: String
)
