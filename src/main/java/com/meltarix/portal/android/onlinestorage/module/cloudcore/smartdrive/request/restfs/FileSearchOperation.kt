/*
 * Builds a POST request to the "search" path whose JSON body matches resource names against a
 * keyword, either across the root alias with the trash excluded or below one chosen resource. The
 * public constructor stores the keyword, target resource and subfolder flag, and the parcel
 * constructor and writeToParcel carry these three after the base state, so CREATOR can rebuild an
 * equal operation. builder() hands out an inner builder that reads those fields to produce the
 * query node, while getSubstitutedPath appends fixed paging and option parameters. The reply is
 * read as a list of ResponseInfo and is neither converted nor written locally.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.node.ContainerNode
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryElement

import kotlin.jvm.JvmField

/**
 * Search Api implementation
 */
open class FileSearchOperation : AbstractRestFSOperation<List<ResponseInfo>> {
    /**
     * Set by the public constructor, and written to and restored from the parcel.
     */
    private lateinit var searchKeyword: String
    /**
     * Compared with the root alias in build to pick between the trash-excluding root query and the
     * ancestor-scoped query.
     */
    private lateinit var searchResourceId: String
    /**
     * Only used in the non-root query, where build passes its negation to ancestor, so the default
     * false becomes ancestor(id, true).
     */
    private var searchIncludeSubFolders: Boolean = false

    /**
     * JvmOverloads gives Java callers the shorter forms; a two-argument call uses the root alias
     * and so runs the root query.
     */
    @JvmOverloads
    @Suppress("LongParameterList")
    constructor(
        accountId: AccountId,
        searchKeyword: String,
        resourceId: String = SmartDriveCommunicator.getAliases().root,
        includeSubFolders: Boolean = false
    ) : super(
        SEARCH_REQUEST_PATH,
        AbstractRestFSOperation.Method.POST,
        null,
        accountId,
        ""
    ) {
        this.searchKeyword = searchKeyword
        this.searchResourceId = resourceId
        this.searchIncludeSubFolders = includeSubFolders
    }

    // search parameters are restored from the parcel after the base state
    protected constructor(parcel: Parcel) : super(parcel) {
        // orEmpty maps a null read to "", so both lateinit fields are always set after restore;
        // the read order must match writeToParcel.
        this.searchKeyword = parcel.readString().orEmpty()
        this.searchResourceId = parcel.readString().orEmpty()
        this.searchIncludeSubFolders = parcel.readInt() != 0
    }

    /**
     * Base state is written first, then keyword, resource id and flag; the parcel constructor
     * reads them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(searchKeyword)
        dest.writeString(searchResourceId)
        // Stored as 1 or 0 because the reader uses readInt() != 0.
        dest.writeInt(if (searchIncludeSubFolders) 1 else 0)
    }

    /**
     * A new inner builder each call, so it sees the operation's current field values.
     */
    override fun builder(): AbstractBodyBuilder = FileSearchBodyBuilder()

    override fun getResponseType(factory: TypeFactory): JavaType =
        factory.constructCollectionLikeType(List::class.java, ResponseInfo::class.java)

    /**
     * The fixed suffix requests one page with length=100 and offset=0, so results past the first
     * 100 are not fetched by this operation.
     */
    override fun getSubstitutedPath(): String =
        super.getSubstitutedPath() + SEARCH_OPERATION_QUERY_PARAMS

    override fun convertURLsToInternalIds(responseWithRelativePaths: List<ResponseInfo>?) {
        // NO internalIds related to this response -> do nothing
    }

    /**
     * Search results are not stored; this returns without side effects.
     */
    @Suppress("EmptyFunctionBlock")
    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(context: Context, responsePojo: List<ResponseInfo>?, headers: Map<String, String>) {
    }

    companion object {
        private const val SEARCH_REQUEST_PATH = "search"
        private const val SEARCH_OPERATION_QUERY_PARAMS =
            "?option=shares&option=thumbnails&option=metadata&option=parents&option=props" +
                "&sort=resourceType-a,ui:media.visual-a,name-a&length=100&offset=0"

        @JvmField
        val CREATOR: Parcelable.Creator<FileSearchOperation> = object : Parcelable.Creator<FileSearchOperation> {
            override fun createFromParcel(source: Parcel): FileSearchOperation = FileSearchOperation(source)

            override fun newArray(size: Int): Array<FileSearchOperation?> = arrayOfNulls(size)
        }
    }

    /**
     * Inner so build() can read the enclosing operation's search fields.
     */
    inner class FileSearchBodyBuilder : AbstractBodyBuilder() {

        /**
         * Rebuilds a builder with no state, which matches writeToParcel writing nothing.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FileSearchBodyBuilder> = object : Parcelable.Creator<FileSearchBodyBuilder> {
            override fun createFromParcel(source: Parcel): FileSearchBodyBuilder = FileSearchBodyBuilder()

            override fun newArray(size: Int): Array<FileSearchBodyBuilder?> = arrayOfNulls(size)
        }

        override fun getExpectedResultPartsCount(): Int = 0

        /**
         * Both branches require the name to match the keyword by like or exact; root adds NOT
         * ancestor(trash, false), otherwise ancestor(searchResourceId, !searchIncludeSubFolders)
         * is added.
         */
        override fun build(): ContainerNode<*> {
            val queryElement: SearchQueryElement =
                if (searchResourceId == SmartDriveCommunicator.getAliases().root) {
                    SearchQueryBuilder.and(
                        SearchQueryBuilder.or(
                            SearchQueryBuilder.like("ui:fs", "name", searchKeyword),
                            SearchQueryBuilder.exact("ui:fs", "name", searchKeyword)
                        ),
                        // add trash to exclude list for root search
                        SearchQueryBuilder.not(
                            SearchQueryBuilder.ancestor(
                                SmartDriveCommunicator.getAliases().trash,
                                false
                            )
                        )
                    )
                } else {
                    SearchQueryBuilder.and(
                        SearchQueryBuilder.or(
                            SearchQueryBuilder.like("ui:fs", "name", searchKeyword),
                            SearchQueryBuilder.exact("ui:fs", "name", searchKeyword)
                        ),
                        SearchQueryBuilder.ancestor(searchResourceId, !searchIncludeSubFolders)
                    )
                }
            return queryElement.node
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }

        override fun toString(): String = "FileSearchBodyBuilder(CREATOR=$CREATOR)"

        /**
         * Equality ignores the enclosing operation and its search fields: any two instances of
         * this exact class compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (FileSearchBodyBuilder::class.java != other?.javaClass) return false
            return true
        }

        override fun hashCode(): Int = CREATOR.hashCode()
    }
}
