package com.meltarix.portal.injection;

import com.meltarix.portal.MailApplication;

/**
 * Gives access to the ApplicationComponent.
 *
 */
public class ComponentProvider {

    /**
     * Set once at startup by init and read from anywhere; it can be replaced through
     * setApplicationComponent.
     */
    private static ApplicationComponent applicationComponent;

    private ComponentProvider() {
        // Throws even for reflective instantiation, since only static access is allowed.
        throw new UnsupportedOperationException();
    }

    /**
     * Initializes the ApplicationComponent.
     *
     * @param application for creating an ApplicationComponent with the Application Context.
     */
    public static void init(MailApplication application) {
        applicationComponent = LiveApplicationComponent.Creator.create(application);
    }

    /**
     * Provides the ApplicationComponent.
     *
     * @return The ApplicationComponent that holds references.
     */
    public static ApplicationComponent getApplicationComponent() {
        // Fails fast if read before init or a setApplicationComponent call, rather than returning
        // null.
        if (applicationComponent == null) {
            throw new IllegalStateException("Component unavailable. Provider was not initialized.");
        }

        return applicationComponent;
    }

    /**
     * Replaces the component without any checks; passing null makes later reads throw.
     */
    public static void setApplicationComponent(ApplicationComponent component) {
        applicationComponent = component;
    }
}
