/*
 * Work that returns a value or fails with CommandException.
 */
package com.meltarix.portal.android.lib.commands;

/**
 * A unit of work that gives a result.
 *
 * @param <T> the type of the result
 */
public interface Command<T> {

    T doCommand() throws CommandException;
}
