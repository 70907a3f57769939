package com.meltarix.portal.commands;

import com.meltarix.portal.android.lib.commands.CommandException;

/**
 * Use QueueException instead of android CommandException, if some additional information about the permanent character
 * of this exception is available. Whenever possible, one of it's sub classes should be used.
 */
public class QueueException extends CommandException {

    /**
     * Fixed at construction; callers read it through isPermanentFailure to decide whether the
     * failing work is dropped or kept for another attempt.
     */
    private final boolean isPermanentError;

    public QueueException(final String detailMessage, final boolean isPermanentError) {
        super(detailMessage);
        this.isPermanentError = isPermanentError;
    }

    public QueueException(final String detailMessage, final boolean isPermanentError, final Throwable throwable) {
        super(detailMessage, throwable);
        this.isPermanentError = isPermanentError;
    }

    /**
     * True means the failure is not expected to go away on retry.
     */
    public boolean isPermanentFailure() {
        return isPermanentError;
    }
}
