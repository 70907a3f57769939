package com.meltarix.portal.android.lib.moduleintegrator.module;

/**
 * The listener a module's main fragment gives the host for account changes that affect the
 * module's UI.
 */
public interface AccountUiEvents {
}
