/*
 * Converts a dotted version name into an integer version code, with a string variant that reports
 * failures as "unknown".
 */
package com.meltarix.portal.ads;

import dagger.Reusable;

import timber.log.Timber;
import javax.inject.Inject;

@Reusable
public class ApplicationHelper {

    @Inject
    public ApplicationHelper() {
    }

    /**
     * Cuts the name at the first '-', splits on dots and weights the parts ×100000, ×1000 and ×10,
     * e.g. "6.20.2-beta" gives 620020 and "7.1" gives 701000. Four or more parts give 0; a
     * non-numeric or empty part, or a null name, is caught and gives -1.
     */
    public int generateVersionCodeInt(String versionName) {
        try {
            int versionCode = 0;
            String buildExtractedVersion = versionName.contains("-") ? versionName.substring(0, versionName.indexOf("-")) : versionName;
            String[] splitedVersions = buildExtractedVersion.split("\\.");

            if (splitedVersions.length == 1) {
                versionCode = Integer.valueOf(splitedVersions[0]) * 100000;
            } else if (splitedVersions.length == 2) {
                int major = Integer.valueOf(splitedVersions[0]);
                int minor = Integer.valueOf(splitedVersions[1]);
                versionCode = (major * 100000) + (minor * 1000);
            } else if (splitedVersions.length == 3) {
                int major = Integer.valueOf(splitedVersions[0]);
                int minor = Integer.valueOf(splitedVersions[1]);
                int patch = Integer.valueOf(splitedVersions[2]);
                versionCode = (major * 100000) + (minor * 1000) + (patch * 10);
            }
            return versionCode;
        } catch (Exception e) {
            Timber.e(e, "Error creating version code from name");
            return -1;
        }
    }

    /**
     * Only positive codes come back as digits; 0 and -1 both become "unknown".
     */
    public String generateVersionCodeString(String versionName) {
        final int versionCode = generateVersionCodeInt(versionName);
        if (versionCode > 0) {
            return String.valueOf(versionCode);
        } else {
            return "unknown";
        }
    }
}
