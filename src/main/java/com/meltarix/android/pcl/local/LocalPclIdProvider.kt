/*
 * Supplies a local id. pclId prefixes it, so "abc" becomes "local_abc".
 */
package com.meltarix.android.pcl.local

interface LocalPclIdProvider {

    val localPclId: String

    val pclId: String
        get() = "local_$localPclId"
}
