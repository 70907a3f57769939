/*
 * Interface made only of getters describing service endpoints and switches. Most return a base or
 * service URI, and many have a matching ...AtHint getter. A few report test groups or whether a
 * feature is active. All return Strings except isPayMail, so the format of the string-valued
 * switches is up to the implementation.
 */
package com.meltarix.portal.android.lib.rest;

public interface PacExposer {

    public String getMailSubmissionUri();

    public String getSharingUri();

    /**
     * This is the only boolean accessor. showAdvertising and the ...IsActive getters return
     * Strings instead.
     */
    public boolean isPayMail();

    public String showAdvertising();

    public String getNewslettersIsActive();

    public String getTracoUri();

    public String getSiegelLogoUri();

	public String getBrandLogoUri();

    /**
     * Pairs with getPermissionServiceAtHint below, just as getTracoUri pairs with getTracoAtHint.
     */
    public String getPermissionServiceUri();

    public String getNewsBaseUri();

    public String getMonitoringBaseUri();

    public String getMonitoringHint();

    public String getTracoAtHint();

    public String getPermissionServiceAtHint();

    public String getNewsPushBaseUri();

    /**
     * Belongs with getRestFSServiceUri and getRestFSAtHint; note that "Fs" is cased differently in
     * this name.
     */
    public String getRestFsServiceTarget();

    public String getRestFSServiceUri();

    public String getRestFSAtHint();

    public String getMobsiBaseUri();

    public String getMobsiAtHint();

    public String getMailServiceBaseUri();

    public String getMailServiceAtHint();

    public String getMailPushBaseUri();

    public String getMailPushAtHint();

    public String getNewsAtHint();

    public String getNewsPushAtHint();

    public String getCloudPushBaseUri();

    public String getCloudPushAtHint();

    public String getIncreaseCloudQuotaUri();

    public String getIncreaseCloudQuotaAtHint();

    /**
     * The PostAvise group has two URIs (webpage and status) and one shared getPostAviseAtHint.
     */
    public String getPostAviseWebpageUri();

    public String getPostAviseStatusUri();

    public String getPostAviseAtHint();

    public String getPgpDirectoryBaseUri();

    public String getPgpDirectoryAtHint();

    public String getPgpServiceUri();

    public String getPgpServiceAtHint();

    public String getMagazineUri();

    public String getMagazineAtHint();

    /**
     * Conversation, like SocialMedia further down, exposes a test group and an active switch as
     * separate Strings.
     */
    public String getConversationTestgroup();

    public String getConversationIsActive();

    public String getEnergyIsActive();

    public String getOrdersIsActive();

    public String getAddressBookUri();

    public String getInterceptionUri();

    public String getInterceptionAtHint();

    /**
     * The two Emig getters return URIs with no matching ...AtHint getter in this interface.
     */
    public String getEmigServiceTopAllUri();

    public String getEmigTrustClassificationUri();

    public String getTrackAndTraceV2IsActive();

    public String getTrackAndTraceV2ServiceUri();

    public String getTrackAndTraceV2AtHint();

    public String getPermissionPlayOutUri();

    public String getPermissionPlayOutAtHint();

    public String getSocialMediaTestgroup();

    public String getSocialMediaIsActive();

    public String getAccountInfoBaseUri();

    public String getAccountInfoAtHint();

    /**
     * Returns an account id rather than a URI, unlike the other Pgp getters.
     */
    public String getPgpAccountId();
}
