/*
 * Wraps any Serializable request model and turns it into a Jackson JSON tree when `build()` is
 * called. It is parcelled by Java serialization, so the same model returns after crossing a
 * Parcel.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ContainerNode
import com.meltarix.portal.android.lib.json.SafeObjectMapper
import java.io.Serializable

data class BodyBuilder(private val requestBody: Serializable) : AbstractBodyBuilder() {

    /**
     * Reads back exactly what `writeToParcel` wrote. The `!!` throws if a null was read.
     */
    constructor(parcel: Parcel) : this(parcel.readSerializable()!!)

    override fun build(): ContainerNode<*> {
        // Each call converts afresh with a new mapper, so later changes to the model show up in
        // the next build.
        return SafeObjectMapper().convertValue(requestBody, JsonNode::class.java).deepCopy()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(requestBody)
    }

    override fun getExpectedResultPartsCount(): Int = 0

    companion object CREATOR : Parcelable.Creator<BodyBuilder> {
        override fun createFromParcel(parcel: Parcel): BodyBuilder {
            return BodyBuilder(parcel)
        }

        override fun newArray(size: Int): Array<BodyBuilder?> {
            return arrayOfNulls(size)
        }
    }

}
