/*
 * Groups string constants for breadcrumb categories in one place so that callers share the exact
 * same spelling. The values are plain lowercase words, except the two ACLOUD entries, which keep
 * their uppercase, hyphenated form.
 */
package com.meltarix.portal.android.onlinestorage.crashtracking;

public class BreadcrumbCategory {

    public static final String CONTEXT = "context";
    public static final String COCOS = "cocos";
    public static final String TRANSFER = "transfer";
    public static final String ACTION = "action";
    public static final String LIFECYCLE = "lifecycle";
    public static final String JOBS = "jobs";
    public static final String AUTOBACKUP = "autobackup";
    public static final String MIME_TYPE = "mime_type";
    public static final String ACLOUD_3110 = "ACLOUD-3110";
    public static final String ACLOUD_3115 = "ACLOUD-3115";
    public static final String TIMELINE = "timeline";

    /**
     * The private constructor keeps the class a pure holder of constants that cannot be
     * instantiated from outside.
     */
    private BreadcrumbCategory() {
    }
}
