/*
 * Levels run from the widest place, a country, down to a street, and each constant's value is a
 * property name: CITY, for example, reads "cityId".
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

/**
 * A level of place a photo was taken at; the value is the "ui:geo" property holding that place's id.
 */
enum class GeoLocationType(val value: String) {
    COUNTRY("countryId"),
    STATE("stateId"),
    CITY("cityId"),
    SUBURB("suburbId"),
    STREET("streetId")
}
