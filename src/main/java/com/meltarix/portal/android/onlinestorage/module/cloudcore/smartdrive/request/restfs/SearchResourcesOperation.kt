/*
 * POSTs a search query as the body and asks, through the query string, for the first hits sorted
 * by name. The query node and the hit limit are the only state of this class. They are parcelled
 * after the base state, in the same order they are read back. Hits are parsed as a list of
 * ResponseSearch, and each hit's resource URI is rewritten to an internal id in place.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryElement

/**
 * Searches resources by a query of SearchQueryBuilder clauses, at most [length] hits by name; a
 * hit carries its "ui:fs" part with the resource id and the app's "ui:client" properties. Nothing
 * is stored.
 */
class SearchResourcesOperation : AbstractRestFSOperation<List<@JvmSuppressWildcards ResponseSearch>> {
    private val query: ObjectNode
    private val length: Int

    /**
     * No single resource is addressed, so an empty resource id goes to the base class together
     * with the fixed "search" path.
     */
    constructor(accountId: AccountId, query: SearchQueryElement, length: Int) : super(SEARCH_REQUEST_PATH, Method.POST, null, accountId, "") {
        this.query = query.node
        this.length = length
    }

    private constructor(parcel: Parcel) : super(parcel) {
        // The node is written as a Serializable and cast back on reading; length follows it,
        // matching writeToParcel.
        query = parcel.readSerializable() as ObjectNode
        length = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeSerializable(query)
        dest.writeInt(length)
    }

    /**
     * With length 50, "?sort=name-a&length=50&offset=0" is appended to the base path; the offset
     * is always 0, so only the first page is fetched.
     */
    override fun getSubstitutedPath(): String = super.getSubstitutedPath() + "?sort=name-a&length=$length&offset=0"

    override fun builder(): AbstractBodyBuilder = BodyBuilder(query)

    override fun getResponseType(factory: TypeFactory): JavaType =
        factory.constructCollectionLikeType(List::class.java, ResponseSearch::class.java)

    override fun convertURLsToInternalIds(responseWithRelativePaths: List<ResponseSearch>?) {
        // A null list is skipped; otherwise, every hit's uiFS.resourceUri is overwritten in the
        // same objects.
        responseWithRelativePaths?.forEach { it.uiFS.resourceUri = convertToResourceId(it.uiFS.resourceUri) }
    }

    override fun syncLocalDB(context: Context, responsePojo: List<ResponseSearch>?, headers: Map<String, String>) {
    }

    companion object {
        private const val SEARCH_REQUEST_PATH = "search"

        @JvmField
        val CREATOR: Parcelable.Creator<SearchResourcesOperation> = object : Parcelable.Creator<SearchResourcesOperation> {
            override fun createFromParcel(parcel: Parcel) = SearchResourcesOperation(parcel)
            override fun newArray(size: Int): Array<SearchResourcesOperation?> = arrayOfNulls(size)
        }
    }
}
