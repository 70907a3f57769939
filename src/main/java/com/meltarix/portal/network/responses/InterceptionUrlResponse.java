/*
 * Public fields are filled directly by the JSON converter; either one may be null.
 */
package com.meltarix.portal.network.responses;

/**
 * One interception the server wants shown: the frontend page and its type.
 */
public class InterceptionUrlResponse {

    public String interceptionFrontendUrl;
    public String interceptionType;
}
