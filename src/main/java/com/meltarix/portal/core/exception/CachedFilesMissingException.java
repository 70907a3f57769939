/*
 * Queue exception for missing cached files that always passes true as QueueException's second
 * argument, along with the reason and cause.
 */
package com.meltarix.portal.core.exception;

import com.meltarix.portal.commands.QueueException;

public class CachedFilesMissingException extends QueueException {

    public CachedFilesMissingException(String reason, Throwable cause) {
        super(reason,  true, cause);
    }
}
