/*
 * Integer constants for delivery status kinds, numbered 1 to 5, with unknown as 4 rather than 0;
 * retained in source only.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.states;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DeliveryStatus {
    int PROGRESS = 1;
    int PROBLEM = 2;
    int INFO = 3;
    int UNKNOWN = 4;
    int SUCCESS = 5;
}
