/*
 * Wraps one access token string. The view model posts an empty token when a request fails.
 */
package com.meltarix.portal.magazine.model

data class AccessToken(val token: String)
