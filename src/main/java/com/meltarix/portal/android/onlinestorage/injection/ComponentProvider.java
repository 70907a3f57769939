/*
 * Holds one process-wide ApplicationComponent in a static field. init builds the live graph from
 * the four host inputs, getApplicationComponent hands it out, and setApplicationComponent replaces
 * it with any other implementation. init or setApplicationComponent must run before any get call,
 * or get throws.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;

/**
 * Component provider singleton.
 */
public class ComponentProvider {

    private static ApplicationComponent applicationComponent;

    private ComponentProvider() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates the component if it does not exist yet.
     */
    public static void init(Context context, OnlineStorageAccountManager accountManager, FileModule fileModule, HostApi hostApi) {
        // Only the first init call builds a graph. Later calls, or calls made after
        // setApplicationComponent stored a non-null value, keep the existing component and ignore
        // their arguments.
        if (applicationComponent == null) {
            ComponentProvider.applicationComponent = LiveApplicationComponent.Creator.create(context, accountManager, fileModule, hostApi);
        }
    }

    /**
     * Gets the {@link ApplicationComponent} component.
     */
    public static ApplicationComponent getApplicationComponent() {
        if (applicationComponent == null) {
            throw new IllegalStateException(
                    "Component unavailable. Provider was not initialized.");
        }
        return applicationComponent;
    }

    /**
     * Set the {@link ApplicationComponent} component.
     */
    public static void setApplicationComponent(ApplicationComponent applicationComponent) {
        // Overwrites the field unconditionally. Passing null makes the next get call throw and
        // lets the next init build a fresh graph.
        ComponentProvider.applicationComponent = applicationComponent;
    }
}
