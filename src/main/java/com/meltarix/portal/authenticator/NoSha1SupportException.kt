/*
 * Unchecked exception that wraps the cause when SHA-1 is unavailable.
 */
package com.meltarix.portal.authenticator

class NoSha1SupportException(e: Throwable) :
    RuntimeException("This runtime doesn't support sha1.", e)
