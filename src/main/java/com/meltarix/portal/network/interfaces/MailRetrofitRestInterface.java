/*
 * Declares the mail and folder REST endpoints as a Retrofit service interface, where each method
 * describes one HTTP request built from its annotations and arguments and returns an unexecuted
 * Call that the caller runs synchronously or enqueues. Every method takes the Authorization header
 * value as its first argument, and every method except downloadAttachment fixes Accept-Charset to
 * utf-8. Folder lists, message metadata, header lists and search results are converted into
 * response models. The other calls return the raw ResponseBody, which the caller has to read and
 * close as OkHttp requires.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.core.restmail.RestMailMessage;
import com.meltarix.portal.network.requests.MoveMailsBody;
import com.meltarix.portal.network.requests.SearchMailsBody;
import com.meltarix.portal.network.responses.RestFolderListResponse;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/***
 * Rest interface for mail related requests using retrofit Annotations.
 *
 */
public interface MailRetrofitRestInterface {

    String MESSAGES_INSECURE_ACCEPT_TYPE = "text/vnd.ui.insecure+html";
    /**
     * Accept value for setFlagOnMessages; moveMessages writes the same value out as a literal.
     */
    String MAIL_BATCH_UPDATE_RESULT_V2_ACCEPT_HEADER = "application/vnd.ui.trinity.message.batchupdate.result-v2+json";
    String MAIL_BATCH_UPDATE_V2_CONTENT_TYPE_HEADER = "application/vnd.ui.trinity.message.batchupdate-v2+json";
    String MARK_AS_SPAM_ACCEPT_TYPE = "application/vnd.ui.trinity.basicmessages+json";


    /**
     * The folder definition is sent exactly as the caller built the RequestBody; nothing is
     * converted.
     */
    @Headers({
            "Accept: application/vnd.ui.trinity.folder-v2+json",
            "Accept-Charset: utf-8"
    })
    @POST("Folder?absoluteURI=false")
    Call<ResponseBody> createFolder(@Header("Authorization") String token,
                                    @Body RequestBody body);


    /**
     * A null eTag makes Retrofit drop the If-None-Match header and send an unconditional request;
     * with an ETag, an unchanged list can come back as 304 Not Modified with no body to parse.
     */
    @Headers({
            "Accept: application/vnd.ui.trinity.folders+json",
            "Accept-Charset: utf-8"
    })
    @GET("Folder?absoluteURI=false")
    Call<RestFolderListResponse> getFolders(@Header("Authorization") String token,
                                            @Header("If-None-Match") String eTag);


    /**
     * Form-encoded, with each list element sent as its own mailURI field, so ["a","b"] becomes
     * mailURI=a&mailURI=b; an empty list sends no fields at all.
     */
    @POST("MarkAsSpam?absoluteURI=false")
    @FormUrlEncoded
    @Headers({
            "Accept: " + MARK_AS_SPAM_ACCEPT_TYPE,
            "Accept-Charset: utf-8"
    })
    Call<RestMessagesHeadersListResponse> markMailsAsSpam(@Header("Authorization") String token,
                                                          @Field(value = "mailURI") List<String> uidList);


    @POST("MailBatchUpdate")
    @Headers({
            "Accept: " + MAIL_BATCH_UPDATE_RESULT_V2_ACCEPT_HEADER,
            "Accept-Charset: utf-8",
            "Content-Type: " + MAIL_BATCH_UPDATE_V2_CONTENT_TYPE_HEADER
    })
    Call<ResponseBody> setFlagOnMessages(@Header("Authorization") String token,
                                         @Body RequestBody body);

    /**
     * moveToTrash is written as the text true or false, next to one mailURI field per list entry.
     */
    @POST("MailBatchDelete")
    @FormUrlEncoded
    @Headers({
            "Accept: */*",
            "Accept-Charset: utf-8"
    })
    Call<ResponseBody> deleteMessages(@Header("Authorization") String authToken,
                                      @Field(value = "mailURI") List<String> uidList,
                                      @Field(value = "moveToTrash") boolean moveToTrash);

    /**
     * mailId is URL-encoded into a single path segment, so a slash inside it is escaped and does
     * not start a new segment; the note string goes through the body converter configured on the
     * Retrofit instance.
     */
    @POST("Mail/{mailId}/mdnSubmissions?absoluteURI=false")
    @Headers({
            "Accept: application/vnd.ui.trinity.mdnsubmissions+json",
            "Accept-Charset: utf-8"
    })
    Call<ResponseBody> sendDispositionNotification(@Header("Authorization") String token,
                                                   @Path(value = "mailId") String mailId,
                                                   @Body String note);

    /**
     * Same request shape as sendDispositionNotification, sent to the deny endpoint.
     */
    @POST("Mail/{mailId}/denyMdnSubmissions?absoluteURI=false")
    @Headers({
            "Accept: application/vnd.ui.trinity.mdnsubmissions+json",
            "Accept-Charset: utf-8"
    })
    Call<ResponseBody> sendDenyDispositionNotification(@Header("Authorization") String token,
                                                       @Path(value = "mailId") String mailId,
                                                       @Body String note);


    /**
     * Fetches a single message as a typed metadata response, addressed by its id.
     */
    @GET("Mail/{mailId}?absoluteURI=false")
    @Headers({
            "Accept: application/vnd.ui.trinity.message+json",
            "Accept-Charset: utf-8"
    })
    Call<RestMessageHeaderResponse> getMetaInfo(@Header("Authorization") String token,
                                                @Path(value = "mailId") String mailId);

    /**
     * encoded = true inserts uri verbatim, so a multi-segment collection URI keeps its slashes,
     * and the fixed query already carries %20 in pre-encoded form. A null amount is left out, each
     * entry of currentIds becomes a separate condition parameter, and eTag works as in getFolders.
     */
    @GET("{mailsURI}?absoluteURI=false&orderBy=INTERNALDATE%20desc&tagsShowAll=true")
    @Headers({
            "Accept: application/vnd.ui.trinity.messages+json",
            "Accept-Charset: utf-8"
    })
    Call<RestMessagesHeadersListResponse> getMessagesHeaders(@Header("Authorization") String token,
                                                               @Path(value = "mailsURI", encoded = true) String uri,
                                                               @Query("amount") Integer numberMessages,
                                                               @Query("condition") List<String> currentIds,
                                                               @Header("If-None-Match") String eTag);

    /**
     * Same URL as getFullTextBody; only the Accept value differs, and it picks which
     * representation of the body is returned.
     */
    @Headers({
            "Accept: " + MESSAGES_INSECURE_ACCEPT_TYPE + "; removeCharsetMetaInfo=true",
            "Accept-Charset: utf-8"
    })
    @GET("Mail/{mailID}/Body?absoluteURI=false")
    Call<ResponseBody> getFullHtmlBody(@Header("Authorization") String token,
                                       @Path(value = "mailID") String messageId);

    /**
     * Asks for the plain-text representation of the body that getFullHtmlBody requests as HTML.
     */
    @Headers({
            "Accept: text/plain",
            "Accept-Charset: utf-8"
    })
    @GET("Mail/{mailID}/Body?absoluteURI=false")
    Call<ResponseBody> getFullTextBody(@Header("Authorization") String token,
                                       @Path(value = "mailID") String messageId);

    /**
     * moveToTrash is fixed to false in the URL, unlike deleteMessages, where the caller passes it.
     */
    @DELETE("Folder/{folderId}/Mail?absoluteURI=false&moveToTrash=false")
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    Call<ResponseBody> deleteAllMailsInFolder(@Header("Authorization") String token,
                                              @Path(value = "folderId") String folderUri);

    /**
     * The text/uri-list response is returned raw for the caller to split. condition is a single
     * string here, not a list, and a null value leaves it out.
     */
    @Headers({
            "Accept: text/uri-list",
            "Accept-Charset: utf-8"
    })
    @GET("{mailsURI}?absoluteURI=false&orderBy=INTERNALDATE%20desc")
    Call<ResponseBody> getMessagesIds(@Header("Authorization") String token,
                                        @Path(value = "mailsURI", encoded = true) String uri,
                                        @Query("condition") String currentIds,
                                        @Header("If-None-Match") String eTag);

    /**
     * Same Content-Type override as the batch updates: the RequestBody has to hold the
     * folder-update format.
     */
    @Headers({
            "Accept: application/vnd.ui.trinity.folder-v2+json",
            "Accept-Charset: utf-8",
            "Content-Type: application/vnd.ui.trinity.folder.update+json"
    })
    @POST("Folder/{folderId}?absoluteURI=false")
    Call<ResponseBody> updateFolderAttributes(@Header("Authorization") String token,
                                              @Path(value = "folderId") String folderUri,
                                              @Body RequestBody body);

    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @DELETE("Folder/{folderId}?absoluteURI=false")
    Call<ResponseBody> deleteFolder(@Header("Authorization") String token,
                                    @Path(value = "folderId") String folderUri);

    /**
     * The caller chooses Accept per attachment, and unlike the other calls no Accept-Charset or
     * absoluteURI parameter is added.
     */
    @GET("Mail/{id}/Attachment/{attachmentId}")
    Call<ResponseBody> downloadAttachment(@Header("Authorization") String token,
                                          @Path(value = "id") String mailId,
                                          @Path(value = "attachmentId") String attachmentId,
                                          @Header("Accept") String accept);

    /**
     * Creates a new message in the folder from the converted RestMailMessage.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @POST("Folder/{id}/Mail?absoluteURI=false")
    Call<ResponseBody> uploadDraft(@Header("Authorization") String auth,
                                   @Path(value = "id") String folderId,
                                   @Body RestMailMessage mailMessage);

    /**
     * Same endpoint and headers as setFlagOnMessages, but the body is a MoveMailsBody that the
     * converter serializes instead of a prebuilt RequestBody.
     */
    @Headers({
            "Accept: application/vnd.ui.trinity.message.batchupdate.result-v2+json",
            "Accept-Charset: utf-8",
            "Content-Type: " + MAIL_BATCH_UPDATE_V2_CONTENT_TYPE_HEADER
    })
    @POST("MailBatchUpdate")
    Call<ResponseBody> moveMessages(@Header("Authorization") String token,
                                    @Body MoveMailsBody body);

    /**
     * Posts to an existing message's URL so that its content is replaced by mailMessage.
     */
    @Headers({
            "Accept: application/vnd.ui.trinity.message+json",
            "Accept-Charset: utf-8"
    })
    @POST("Mail/{id}?absoluteURI=false")
    Call<ResponseBody> replaceDraft(@Header("Authorization") String auth,
                                    @Path(value = "id") String messageId,
                                    @Body RestMailMessage mailMessage);

    @Headers({
            "Accept: application/vnd.ui.trinity.messages+json",
            "Accept-Charset: utf-8"
    })
    @POST("Mail/Query?absoluteURI=false")
    Call<RestMessagesHeadersListResponse> searchForMessages(@Header("Authorization") String auth,
                                                            @Body SearchMailsBody queryBody);

    /**
     * Only Accept-Charset is set, so the server picks the media type of the raw header text.
     */
    @Headers("Accept-Charset: utf-8")
    @GET("Mail/{mailId}/Header")
    Call<ResponseBody> getMessageRFCHeader(@Header("Authorization") String authToken,
                                           @Path(value = "mailId") String mailId);
}
