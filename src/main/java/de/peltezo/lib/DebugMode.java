/*
 * Switch read by IRLogger: only ON lets messages reach the log.
 */
package de.peltezo.lib;

/**
 * Whether the library writes its log messages.
 */
public enum DebugMode {
    ON,
    OFF
}
