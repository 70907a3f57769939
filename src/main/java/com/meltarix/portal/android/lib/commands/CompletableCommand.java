/*
 * Work without a result that fails with CommandException.
 */
package com.meltarix.portal.android.lib.commands;

/**
 * A unit of work without a result.
 */
public interface CompletableCommand {

    void doCommand() throws CommandException;
}
