package com.meltarix.portal.network;

/**
 * Hands out the OAuth scope of one backend service; resolved when a request asks for it, so it
 * follows the mobile context the communicator currently holds.
 */
public interface ServiceScopeProvider {

    String getOAuthScope();
}
