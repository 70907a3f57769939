/*
 * Checked failure of a command. The constructors mirror Exception's, so a cause can be chained,
 * and the exception reaches the executor's error callback unchanged.
 */
package com.meltarix.portal.android.lib.commands;

/**
 * Thrown by a {@link Command} or {@link CompletableCommand} that could not do its work.
 */
public class CommandException extends Exception {

    public CommandException() {
        super();
    }

    public CommandException(String message) {
        super(message);
    }

    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommandException(Throwable cause) {
        super(cause);
    }
}
