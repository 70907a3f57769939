/*
 * Declared order is SUCCESS, PARTIAL_SUCCESS, FAILURE; ordinals run 0 to 2.
 */
package com.meltarix.portal.commands.mail.rest;

/**
 * Outcome of a mail REST command: all messages handled, only some of them, or none.
 */
public enum CommandResult {
    SUCCESS,
    PARTIAL_SUCCESS,
    FAILURE
}
