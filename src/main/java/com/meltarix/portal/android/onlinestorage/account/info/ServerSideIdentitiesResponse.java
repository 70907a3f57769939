package com.meltarix.portal.android.onlinestorage.account.info;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The mail account's identities as the account info service answers them; the module reads none
 * of its fields yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerSideIdentitiesResponse {
}
