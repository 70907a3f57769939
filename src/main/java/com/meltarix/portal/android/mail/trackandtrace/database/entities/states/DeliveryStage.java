/*
 * Integer constants for delivery stages, numbered from 0 for unknown up to 4 for delivered, kept
 * in source only.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.states;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DeliveryStage {
    int UNKNOWN = 0;
    int INITIAL = 1;
    int SHIPPING = 2;
    int IN_DELIVERY = 3;
    int DELIVERED = 4;
}
