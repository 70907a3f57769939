/*
 * Holds one process-wide MailHostApiComponent in a static field. initMailModuleComponent builds it
 * from the application component on the first call only and ignores the HostApi passed on later
 * calls. getMailHostApiComponent returns null until then, and the setter replaces the component
 * outright.
 */
package com.meltarix.portal.modules.di;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.injection.ComponentProvider;

public class MailHostApiComponentProvider {

    private static MailHostApiComponent mailHostApiComponent;

    /**
     * Throws so the class is used only through its static methods, even if construction is
     * attempted reflectively.
     */
    private MailHostApiComponentProvider() {
        throw new UnsupportedOperationException();
    }

    public static void initMailModuleComponent(HostApi hostApi) {
        if (mailHostApiComponent == null) {
            mailHostApiComponent = ComponentProvider.getApplicationComponent().plusMailModuleComponent(new MailHostApiModule(hostApi));
        }
    }

    public static MailHostApiComponent getMailHostApiComponent() {
        return mailHostApiComponent;
    }

    public static void setMailHostApiComponent(MailHostApiComponent mailHostApiComponent) {
        MailHostApiComponentProvider.mailHostApiComponent = mailHostApiComponent;
    }
}
