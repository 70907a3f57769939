/*
 * Declares the Retrofit calls a guest uses to work inside a shared folder. Each call is addressed
 * by owner id and share hash under the restfs/guest path, and each can carry an optional
 * X-UI-Share-Authorization header. Retrofit skips that header when it is null, so Kotlin callers
 * can leave auth out. Every method returns an unexecuted Call, which the caller must execute or
 * enqueue. Resource-id path segments are declared encoded, so callers must pass them already
 * URL-encoded.
 */
package com.meltarix.portal.android.onlinestorage.shares.link.network

import com.fasterxml.jackson.databind.JsonNode
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialChildren
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Rest API for external share based operations.
 */
interface ExternalShareRestInterface {

    companion object {
        /**
         * Query string appended to the details path. It asks for shares, thumbnails, metadata,
         * props, display resource and download info, sorts by resource type, then visual media,
         * then name, and requests one window from offset 0 with length 3000.
         */
        const val DETAILS_URL_OPTIONS =
                "?option=shares&option=thumbnails&option=metadata&option=props&option=displayresource&sort=resourceType-a,ui:media.visual-a,name-a&option=download&length=3000&offset=0"
        /**
         * Only createFileResources appends this option, asking the server to rename on a name
         * conflict; createContainerResources sends no conflict option.
         */
        const val CREATE_FILES_OPTIONS = "?conflictResolution=rename"
    }

    @Suppress("SpreadOperator")
    @Headers(
            "Accept: application/json",
            "Accept-Charset: utf-8",
            "Accept-Encoding: identity"
    )
    /**
     * Because encoded = true, resourceId is inserted verbatim, so a caller passing an unencoded id
     * with reserved characters alters the URL.
     */
    @GET("restfs/guest/{ownerId}/share/{shareHash}/{resourceId}$DETAILS_URL_OPTIONS")
    fun getResource(
            @Path("ownerId") ownerId : String,
            @Path("shareHash") shareHash : String,
            @Path(value = "resourceId", encoded = true) resourceId : String,
            @Header("X-UI-Share-Authorization")  auth: String? = null): Call<ResponseInfo>

    @Headers("Accept: application/json",
            "Accept-Charset: utf-8")
    /**
     * Posts the bodies as new children of the target resource; the response maps keys to partial
     * child results.
     */
    @POST("restfs/guest/{ownerId}/share/{shareHash}/{resourceId}/children")
    fun createContainerResources(@Path("ownerId") ownerId : String,
                                 @Path("shareHash") shareHash : String,
                                 @Path(value = "resourceId", encoded = true) targetResourceId : String,
                                 @Body resources : Array<CreateResourceBody>,
                                 @Header("X-UI-Share-Authorization") auth: String? = null)
            : Call<Map<String, ResponsePartialChildren>>

    @Headers("Accept: application/json",
            "Accept-Charset: utf-8")
    /**
     * Same endpoint and body shape as createContainerResources, but with conflictResolution=rename
     * appended.
     */
    @POST("restfs/guest/{ownerId}/share/{shareHash}/{resourceId}/children$CREATE_FILES_OPTIONS")
    fun createFileResources(@Path("ownerId") ownerId : String,
                            @Path("shareHash") shareHash : String,
                            @Path(value = "resourceId", encoded = true) folderResourceId : String,
                            @Body files : Array<CreateResourceBody>,
                            @Header("X-UI-Share-Authorization") auth: String? = null)
            : Call<Map<String, ResponsePartialChildren>>

    @Headers("Accept: application/json",
            "Accept-Charset: utf-8",
            "Accept-Encoding: identity")
    /**
     * The body lists resource ids to move into the trash container. trashAlias comes last so that
     * Kotlin callers can omit it and get SmartDriveCommunicator's current trash alias.
     */
    @POST("restfs/guest/{ownerId}/share/{shareHash}/{trashAlias}/children/move")
    fun moveResourcesToTrash(@Path("ownerId") ownerId : String,
                             @Path("shareHash") shareHash : String,
                             @Body resources : Array<String>,
                             @Header("X-UI-Share-Authorization") auth: String? = null,
                             @Path(value = "trashAlias", encoded = true) trashAlias : String =
                                     SmartDriveCommunicator.getAliases().trash): Call<Map<String, ResponsePartialChildren>>

    @Headers("Accept: application/json",
            "Accept-Charset: utf-8",
            "Accept-Encoding: identity")
    /**
     * Rename is sent as a PATCH whose JsonNode body carries the change for the single resource
     * named in the path.
     */
    @PATCH("restfs/guest/{ownerId}/share/{shareHash}/{resourceId}")
    fun renameResource(@Path("ownerId") ownerId : String,
                             @Path("shareHash") shareHash : String,
                             @Path(value = "resourceId", encoded = true) resourceId: String,
                             @Body change : JsonNode,
                             @Header("X-UI-Share-Authorization") auth: String? = null):
            Call<Map<String, ResponsePartialChildren>>

}
