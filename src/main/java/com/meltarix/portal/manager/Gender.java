/*
 * Plain enum of three values with no fields or behaviour.
 */
package com.meltarix.portal.manager;

/**
 * The account holder's gender as the profile gives it; MobsiManager stores its ordinal.
 */
public enum Gender {
    MALE,
    FEMALE,
    UNKNOWN
}
