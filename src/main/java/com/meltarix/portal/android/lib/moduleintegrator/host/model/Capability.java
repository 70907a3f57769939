/*
 * An enum with a single constant, CLOUD, tagging accounts that may use that service.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

/**
 * Services an account may use; modules only manage accounts that have their capability.
 */
public enum Capability {
    CLOUD
}
