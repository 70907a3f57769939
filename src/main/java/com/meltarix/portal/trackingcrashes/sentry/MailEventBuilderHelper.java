package com.meltarix.portal.trackingcrashes.sentry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.versionhistory.PrefsAppVersionHistoryFactory;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.ApplicationInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.BatteryInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.DeviceInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.MemoryInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.RootInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.ScreenInformationProvider;
import com.meltarix.portal.trackingcrashes.sentry.provider.StorageInformationProvider;

import io.sentry.event.EventBuilder;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Adds mail-app tags and extras to each Sentry event on top of what SentryCustomEventBuilderHelper
 * supplies. The constructor passes the shared providers to the superclass and then runs init,
 * which computes the tag and extra maps once. helpBuildingEvent copies those maps into every event
 * after the superclass has built its part. The network and WebView helpers convert platform state
 * into short strings for those tags.
 */
public class MailEventBuilderHelper extends SentryCustomEventBuilderHelper {

	/**
	 * Filled once in init and never refreshed. Network type, account count and similar values
	 * therefore describe the moment of construction, not the moment of the event.
	 */
	private final Map<String, String> tags = new HashMap<>();
	private final Map<String, String> extras = new HashMap<>();
	private final ConnectivityManagerWrapper connectivityManagerWrapper;
	private final Context context;
	private final CocosBucketProvider cocosBucketProvider;

	MailEventBuilderHelper(
			Context context,
			StorageInformationProvider storageInformationProvider,
			RootInformationProvider rootInformationProvider,
			ApplicationInformationProvider applicationInformationProvider,
			BatteryInformationProvider batteryInformationProvider,
			DeviceInformationProvider deviceInformationProvider,
			ScreenInformationProvider screenInformationProvider,
			MemoryInformationProvider memoryInformationProvider,
			ConnectivityManagerWrapper connectivityManagerWrapper,
			CocosBucketProvider cocosBucketProvider
	) {
		super(context,
				storageInformationProvider,
				rootInformationProvider,
				applicationInformationProvider,
				batteryInformationProvider,
				deviceInformationProvider,
				screenInformationProvider,
				memoryInformationProvider,
				connectivityManagerWrapper);

		this.connectivityManagerWrapper = connectivityManagerWrapper;
		this.context = context;
		this.cocosBucketProvider = cocosBucketProvider;
		// Must run after the fields are assigned, because getNetworkType needs
		// connectivityManagerWrapper and getVersionHistory needs context.
		init();
	}

	private void init() {
		tags.put("app_brand", "webde");
		tags.put("onlinestorage_version", "5.10.0");
		tags.put("apk_source", "store");
		tags.put("webview_version", getWebViewVersion());
		tags.put("network_type", getNetworkType());
		extras.put("build_type", "release");
		// Requires the application component to be available at construction, because the account
		// count comes from its preferences.
		extras.put("number_of_accounts", getNumberOfAccounts());
		extras.put("version_history", getVersionHistory());
		// String.valueOf turns whatever getBucket returns, including null, into text.
		extras.put("cocos_bucket", String.valueOf(cocosBucketProvider.getBucket()));
	}

	@Override
	public void helpBuildingEvent(EventBuilder eventBuilder) {
		// The superclass runs first. Release, environment, server name and the stored maps are
		// then added to the builder it has filled.
		super.helpBuildingEvent(eventBuilder);
		eventBuilder.withRelease("6.20.2");
		eventBuilder.withEnvironment("live");
		eventBuilder.withServerName("");
		for (Map.Entry<String, String> entry : tags.entrySet()) {
			eventBuilder.withTag(entry.getKey(), entry.getValue());
		}
		for (Map.Entry<String, String> entry : extras.entrySet()) {
			eventBuilder.withExtra(entry.getKey(), entry.getValue());
		}
	}

	private String getNumberOfAccounts() {
		return String.valueOf(ComponentProvider.getApplicationComponent().getPreferences().getAccounts().length);
	}

	private String getVersionHistory() {
		return new PrefsAppVersionHistoryFactory().appVersionHistoryInfo(context).versionHistory();
	}

	private String getWebViewVersion() {
		try {
			// A missing WebView package throws, and the exception is logged. Both that case and a
			// null PackageInfo yield "not available".
			final PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.webview", 0);
			if (info != null) {
				return info.versionName;
			}
		} catch (Exception e) {
			Timber.e(e, "Cannot get version of Android System WebView");
		}

		return "not available";
	}

	private String getNetworkType() {
		// The order of checks matters. No connection wins, Wi-Fi is preferred over mobile, and an
		// active link that is neither yields "unknown".
		if (!connectivityManagerWrapper.isConnectedToInternet()) {
			return "no_connection";
		}

		if (connectivityManagerWrapper.hasWifi()) {
			return "WIFI";
		}

		if (connectivityManagerWrapper.hasMobileInternet()) {
			return decodeMobileNetworkType(connectivityManagerWrapper.getActiveNetworkType());
		}

		return "unknown";
	}

	private String decodeMobileNetworkType(int networkType) {
		// Maps the active TelephonyManager network code to a generation. EDGE gives "2G", HSPAP
		// gives "3G" through isHsdpa, LTE gives "4G", and any other code gives "unknown".
		if (is2gNetwork(networkType)) {
			return "2G";
		} else if (is3gNetwork(networkType)) {
			return "3G";
		} else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
			return "4G";
		}

		return "unknown";
	}

	private boolean is3gNetwork(int networkType) {
		return networkType == TelephonyManager.NETWORK_TYPE_UMTS || isHsdpa(networkType);
	}

	private boolean is2gNetwork(int networkType) {
		return networkType == TelephonyManager.NETWORK_TYPE_GPRS
				|| networkType == TelephonyManager.NETWORK_TYPE_EDGE
				|| networkType == TelephonyManager.NETWORK_TYPE_CDMA;
	}

	private boolean isHsdpa(int networkType) {
		return networkType == TelephonyManager.NETWORK_TYPE_HSDPA
				|| networkType == TelephonyManager.NETWORK_TYPE_HSUPA
				|| networkType == TelephonyManager.NETWORK_TYPE_HSPA
				|| networkType == TelephonyManager.NETWORK_TYPE_HSPAP;
	}
}
