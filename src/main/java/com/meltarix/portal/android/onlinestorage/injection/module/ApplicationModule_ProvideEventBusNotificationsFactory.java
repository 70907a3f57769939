/*
 * Serves ApplicationModule.provideEventBusNotifications through Dagger's Factory interface. get
 * calls the static helper, which invokes the module method and rejects a null result with a
 * NullPointerException.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideEventBusNotificationsFactory implements Factory<EventBusNotifications> {

    private final ApplicationModule module;

    public ApplicationModule_ProvideEventBusNotificationsFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public EventBusNotifications get() {
        // This class stores no result, so every get yields a new EventBusNotifications from the
        // module method.
        return provideEventBusNotifications(module);
    }

    public static ApplicationModule_ProvideEventBusNotificationsFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideEventBusNotificationsFactory(module);
    }

    public static EventBusNotifications provideEventBusNotifications(ApplicationModule instance) {
        return Preconditions.checkNotNull(instance.provideEventBusNotifications(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
