package com.meltarix.portal.android.lib.oauth2.http

import org.dmfs.oauth2.client.http.requests.parameters.DelegatingPair

/**
 * Parameter that represents the legacy token type.
 */
class LegacyTokenTypeParam(legacyTokenType: CharSequence) : DelegatingPair<CharSequence, CharSequence>("token_type", legacyTokenType)
