/*
 * Keeps the testing flag given at construction, but reports strict mode as off whatever that flag
 * is.
 */
package com.meltarix.portal.developer;

public class DeveloperOptions {

    private boolean isTesting;

    public DeveloperOptions(boolean isTesting) {
        this.isTesting = isTesting;
    }

    public boolean shouldEnableStrictMode() {
        return false;
    }
}
