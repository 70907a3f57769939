/*
 * Builds the X-UI-APP header values, in the form "app/version", and a User-Agent once at
 * construction, then hands them out through getters. The Context constructor reads two app names
 * from resources and the version name from PackageManager. The String constructor uses its single
 * app name for both header variants. The User-Agent appends the system "http.agent" property, or
 * "Android" when it is unset. Either constructor throws IllegalArgumentException if the app name
 * or version is empty.
 */
package com.meltarix.portal.android.lib.rest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meltarix.android.loginlogic.R;
import com.meltarix.portal.android.lib.string.StringUtils;

import timber.log.Timber;

public class HeaderProvider {

    private final String versionName;
    private final String xuiAppHeader;
    private final String xuiAppHeaderFeatureSpecial;
    private final String userAgent;

    public HeaderProvider(Context context) {
        versionName = getVersionNameFromPackageManager(context);
        xuiAppHeader = computeXuiAppHeader(context.getString(R.string.xuiapp), versionName);
        xuiAppHeaderFeatureSpecial = computeXuiAppHeader(context.getString(R.string.xuiapp_feature_special), versionName);
        userAgent = computeUserAgent(xuiAppHeader);
    }

    public HeaderProvider(String xuiApp, String versionName) {
        this.versionName = versionName;
        xuiAppHeader = computeXuiAppHeader(xuiApp, versionName);
        xuiAppHeaderFeatureSpecial = xuiAppHeader;
        // Here the feature-special header equals the normal one, so basing the agent on either
        // gives the same string.
        userAgent = computeUserAgent(xuiAppHeaderFeatureSpecial);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getXuiAppHeader() {
        return xuiAppHeader;
    }

    public String getXuiAppHeaderFeatureSpecial() {
        return xuiAppHeaderFeatureSpecial;
    }

	private String getVersionNameFromPackageManager(Context context) {
		// Falls back to "1.0" when the package lookup fails or reports an empty version name.
		String versionName = "1.0";
		try {
			PackageInfo packageInfo =  context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (!StringUtils.isEmpty(packageInfo.versionName)) {
				versionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Timber.e(e, "Package not found");
		}
		return versionName;
	}

    private String computeXuiAppHeader(String xuiApp, String versionName) {
        // Empty inputs are rejected rather than producing a header such as "/1.0".
        if (StringUtils.isEmpty(versionName) || StringUtils.isEmpty(xuiApp)) {
            throw new IllegalArgumentException("Wrong X-UI-APP header: " + xuiApp + '/' + versionName);
        }
        return xuiApp + '/' + versionName;
    }

    private String computeUserAgent(String xuiAppHeader) {
        // For example, header "app/1.0" with no http.agent property gives "app/1.0 Android".
        return xuiAppHeader + ' ' + System.getProperty("http.agent", "Android");
    }

	public String getVersionName() {
		return versionName;
	}
}
