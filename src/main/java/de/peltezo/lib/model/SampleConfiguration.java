package de.peltezo.lib.model;

/**
 * Configuration of a {@link Sample}; the library reads none of its settings yet.
 */
public class SampleConfiguration {
}
