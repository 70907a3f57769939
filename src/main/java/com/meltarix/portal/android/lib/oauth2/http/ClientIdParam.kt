package com.meltarix.portal.android.lib.oauth2.http

import org.dmfs.oauth2.client.http.requests.parameters.DelegatingPair

/**
 * Client id parameter.
 */
class ClientIdParam(clientId: String) : DelegatingPair<CharSequence, CharSequence>("client_id", clientId)
