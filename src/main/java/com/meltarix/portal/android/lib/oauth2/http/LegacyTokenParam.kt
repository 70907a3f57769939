package com.meltarix.portal.android.lib.oauth2.http

import org.dmfs.oauth2.client.http.requests.parameters.DelegatingPair

/**
 * Parameter that represents the legacy token.
 */
class LegacyTokenParam(legacyToken: CharSequence) : DelegatingPair<CharSequence, CharSequence>("legacy_token", legacyToken)
