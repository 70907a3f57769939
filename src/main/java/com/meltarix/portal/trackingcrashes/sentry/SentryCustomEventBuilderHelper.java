/*
 * Fills every crash event with a snapshot of the device, operating system and app, read from the
 * information providers while the event is built. The constructor only stores the providers.
 * helpBuildingEvent then asks each provider afresh for every event, so battery, memory, storage
 * and connectivity reflect the moment the event is made. The values go into three named context
 * maps, and two heap sizes are added as separate extras.
 */
package com.meltarix.portal.trackingcrashes.sentry;

import android.content.Context;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.trackingcrashes.sentry.provider.ApplicationInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.BatteryInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.DeviceInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.MemoryInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.RootInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.ScreenInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.StorageInformationProvider;

import io.sentry.event.EventBuilder;
import io.sentry.event.helper.EventBuilderHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds the device, OS and app contexts to each crash event, from the information providers (in
 * place of sentry-android's own helper).
 */
public class SentryCustomEventBuilderHelper implements EventBuilderHelper {

    private final StorageInformationProvider storageInformationProvider;
    private final RootInformationProvider rootInformationProvider;
    private final ApplicationInformationProvider applicationInformationProvider;
    private final BatteryInformationProvider batteryInformationProvider;
    private final DeviceInformationProvider deviceInformationProvider;
    private final ScreenInformationProvider screenInformationProvider;
    private final MemoryInformationProvider memoryInformationProvider;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    /**
     * Package-private, so only code in this package builds the helper. All eight collaborators are
     * needed, because helpBuildingEvent calls each one without a null check.
     */
    SentryCustomEventBuilderHelper(
            Context context,
            StorageInformationProvider storageInformationProvider,
            RootInformationProvider rootInformationProvider,
            ApplicationInformationProvider applicationInformationProvider,
            BatteryInformationProvider batteryInformationProvider,
            DeviceInformationProvider deviceInformationProvider,
            ScreenInformationProvider screenInformationProvider,
            MemoryInformationProvider memoryInformationProvider,
            ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.storageInformationProvider = storageInformationProvider;
        this.rootInformationProvider = rootInformationProvider;
        this.applicationInformationProvider = applicationInformationProvider;
        this.batteryInformationProvider = batteryInformationProvider;
        this.deviceInformationProvider = deviceInformationProvider;
        this.screenInformationProvider = screenInformationProvider;
        this.memoryInformationProvider = memoryInformationProvider;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    /**
     * Called by the Sentry client for each event it builds. Values may be null; for example, the
     * battery provider returns null when the broadcast can't be read, and HashMap keeps such null
     * entries.
     */
    @Override
    public void helpBuildingEvent(EventBuilder eventBuilder) {
        // Maps each context name to its key-value map: "device", "os" and "app", in the shape
        // Sentry's contexts take.
        Map<String, Map<String, Object>> contexts = new HashMap<>();

        // Keys follow Sentry's device context names. Each value is read live from its provider, so
        // the same device reports different battery, memory and storage values from event to
        // event.
        Map<String, Object> device = new HashMap<>();
        device.put("manufacturer", deviceInformationProvider.getManufacturer());
        device.put("brand", deviceInformationProvider.getBrand());
        device.put("family", deviceInformationProvider.getFamily());
        device.put("model", deviceInformationProvider.getModel());
        device.put("model_id", deviceInformationProvider.getBuildId());
        device.put("arch", deviceInformationProvider.getCpuArchitecture());
        device.put("orientation", deviceInformationProvider.getOrientation());
        device.put("simulator", deviceInformationProvider.isEmulator());
        // Battery percentage as a float, for example 50.0 for level 50 of scale 100, or null when
        // unknown.
        device.put("battery_level", batteryInformationProvider.getBatteryLevel());
        device.put("charging", batteryInformationProvider.isCharging());
        device.put("online", connectivityManagerWrapper.isConnectedToInternet());
        // Screen values come from one provider as resolution, density and dpi.
        device.put("screen_resolution", screenInformationProvider.getScreenResolution());
        device.put("screen_density", screenInformationProvider.getScreenDensity());
        device.put("screen_dpi", screenInformationProvider.getScreenDpi());
        device.put("memory_size", memoryInformationProvider.getTotalMemory());
        device.put("free_memory", memoryInformationProvider.getAvailableMemory());
        device.put("low_memory", memoryInformationProvider.getLowMemory());
        // Storage is reported in pairs of total and free, first for internal and then for external
        // storage.
        device.put("storage_size", storageInformationProvider.getTotalInternalStorage());
        device.put("free_storage", storageInformationProvider.getUnusedInternalStorage());
        device.put("external_storage_size", storageInformationProvider.getTotalExternalStorage());
        device.put("external_free_storage", storageInformationProvider.getUnusedExternalStorage());
        contexts.put("device", device);

        Map<String, Object> os = new HashMap<>();
        // The OS name is fixed; only its version and root state are read.
        os.put("name", "Android");
        os.put("version", applicationInformationProvider.getBuildVersionRelease());
        os.put("rooted", rootInformationProvider.isRooted());
        contexts.put("os", os);

        // App identity from the application information provider: package name, label, version
        // name and version code.
        Map<String, Object> app = new HashMap<>();
        app.put("app_identifier", applicationInformationProvider.getPackageName());
        app.put("app_name", applicationInformationProvider.getApplicationName());
        app.put("app_version", applicationInformationProvider.getVersionName());
        app.put("app_build", applicationInformationProvider.getVersionCode());
        contexts.put("app", app);

        eventBuilder.withContexts(contexts);
        // The heap sizes are added as event extras under their own keys, outside the three
        // contexts.
        eventBuilder.withExtra("max_heap_size", memoryInformationProvider.getMaxHeapSize());
        eventBuilder.withExtra("available_heap_size", memoryInformationProvider.getAvailableHeapSize());
    }
}
