/*
 * Holds the service configuration that the server sends as one JSON object. Jackson builds it
 * through the annotated constructor, and it is then read only through the PacExposer getters. Each
 * top-level JSON key named by the private constants binds one nested context object, and each
 * getter forwards to one of those objects for a base URI, an at-hint or an is-active string. All
 * fields are final and set once. Getters differ on an absent section: some check for null and fall
 * back to "", null or "false", while the rest dereference directly and need that section to be
 * present.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.meltarix.portal.android.lib.mobilecontext.services.ContactInfoServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.ConversationContext;
import com.meltarix.portal.android.lib.mobilecontext.services.EmigServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.EnergyContext;
import com.meltarix.portal.android.lib.mobilecontext.services.MagazineContext;
import com.meltarix.portal.android.lib.mobilecontext.services.MailInfoContext;
import com.meltarix.portal.android.lib.mobilecontext.services.MobsiServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.MonitoringContext;
import com.meltarix.portal.android.lib.mobilecontext.services.NewsServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.NewsletterContext;
import com.meltarix.portal.android.lib.mobilecontext.services.OrdersContext;
import com.meltarix.portal.android.lib.mobilecontext.services.PGPServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.PermissionContext;
import com.meltarix.portal.android.lib.mobilecontext.services.PermissionPlayOutContext;
import com.meltarix.portal.android.lib.mobilecontext.services.PostAnnouncementContext;
import com.meltarix.portal.android.lib.mobilecontext.services.PushServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.RestFsContext;
import com.meltarix.portal.android.lib.mobilecontext.services.ServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.SharingContext;
import com.meltarix.portal.android.lib.mobilecontext.services.SocialMediaContext;
import com.meltarix.portal.android.lib.mobilecontext.services.TrackAndTraceV2Context;
import com.meltarix.portal.android.lib.mobilecontext.services.TracoContext;
import com.meltarix.portal.android.lib.mobilecontext.services.TrustedDialogContext;
import com.meltarix.portal.android.lib.rest.PacExposer;

@SuppressWarnings("squid:S1200")
public class MobileContext implements PacExposer  {
    /**
     * These are the exact JSON keys the constructor binds. Jackson matches property names
     * case-sensitively by default, so the mixed casing ("paymail" beside "MailPush") must stay as
     * it is or the value silently stays unset.
     */
    private static final String SHOW_ADVERTISING = "showAdvertising";
    private static final String MAIL_INFO = "mailInfo";
    private static final String MAIL_ACCOUNT_INFO = "mailAccountInfo";
    private static final String MAIL_PUSH = "MailPush";
    private static final String NEWS_PUSH = "NewsPush";
    private static final String CLOUD_PUSH = "CloudPush";
    private static final String NEWS = "News";
    private static final String CONTACT_INFO = "contactInfo";
    private static final String REST_FS = "RestFS";
    private static final String EMIG_SERVICE = "EmigService";
    private static final String PAYMAIL = "paymail";
    private static final String PGP_SERVICE = "PGP";
    private static final String MOBSI = "MobSI";
    private static final String PERMISSION_SERVICE = "PermissionCenter";
    private static final String INTERCEPTION = "Interception";
    private static final String TRACK_AND_TRACE_V2_SERVICE = "TrackAndTraceV2";
    private static final String PGP_DIRECTORY = "PGPDirectory";
    private static final String TRUSTED_DIALOG = "TrustedDialog";
    private static final String UPDATE_CONFIG_FOR_ALL_IN_ONE_APP = "UpdateConfigForAllInOneApp";
    private static final String MAGAZINE ="Magazine";
    private static final String SHARING = "Sharing";
    private static final String PERMISSION_PLAY_OUT ="PermissionPlayoutPlatform";
    /**
     * The monitoring section is bound from the key "APM", not from a key spelled like the field.
     */
    private static final String MONITORING = "APM";
    private static final String ENERGY = "Energy";
    private static final String CONVERSATION = "Conversation";
    private static final String SOCIAL_MEDIA = "SocialMedia";
    private static final String POST_ANNOUNCEMENT = "PostAnnouncement";
    private static final String ORDERS = "Orders";
    private static final String NEWSLETTERS = "Newsletter";
    private static final String TRACO = "Traco";

    /**
     * This is a primitive boolean, so under Jackson's default handling a missing "paymail" key
     * leaves it false rather than null.
     */
    private final boolean paymailer;
    /**
     * The raw string from JSON, passed through unchanged by showAdvertising(); it is null when the
     * key is absent.
     */
    private final String showAdvertising;
    private final MailInfoContext mailInfo;
    /**
     * mailAccountInfo, pgpdirectory, interceptionContext and updateConfigService share the generic
     * ServiceContext type and differ only by the JSON key they were bound from.
     */
    private final ServiceContext mailAccountInfo;
    private final PushServiceContext mailPush;
    private final PushServiceContext newsPush;
    private final PushServiceContext cloudPush;
    private final NewsServiceContext newsContext;
    private final RestFsContext restFs;
    private final EmigServiceContext emigService;
    private final TrustedDialogContext trustedDialog;
    private final PGPServiceContext pgp;
    private final ServiceContext pgpdirectory;
    private final ServiceContext interceptionContext;
    private final MobsiServiceContext mobsiContext;
    private final ContactInfoServiceContext contactInfoService;
    private final PermissionContext permissionContext;
    private final TrackAndTraceV2Context trackAndTraceV2Service;
    private final ServiceContext updateConfigService;
    private final MagazineContext magazineContext;
    private final SharingContext sharingContext;
    private final PermissionPlayOutContext permissionPlayOutContext;
    private final MonitoringContext monitoringContext;
    private final EnergyContext energyContext;
    private final OrdersContext ordersContext;
    private final NewsletterContext newsletterContext;
    private final ConversationContext conversationContext;
    private final SocialMediaContext socialMediaContext;
    private final PostAnnouncementContext postAnnouncementContext;
    private final TracoContext tracoContext;

    @JsonCreator
    @SuppressWarnings("squid:S107")
    public MobileContext(
        @JsonProperty(PAYMAIL) boolean paymailer,
        @JsonProperty(SHOW_ADVERTISING) String showAdvertising,
        @JsonProperty(MAIL_INFO) MailInfoContext mailInfo,
        @JsonProperty(MAIL_ACCOUNT_INFO) ServiceContext mailAccountInfo,
        @JsonProperty(MAIL_PUSH) PushServiceContext mailPush,
        @JsonProperty(NEWS_PUSH) PushServiceContext newsPush,
        @JsonProperty(CLOUD_PUSH) PushServiceContext cloudPush,
        @JsonProperty(NEWS) NewsServiceContext newsContext,
        @JsonProperty(REST_FS) RestFsContext restFs,
        @JsonProperty(EMIG_SERVICE) EmigServiceContext emigService,
        @JsonProperty(TRUSTED_DIALOG) TrustedDialogContext trustedDialog,
        @JsonProperty(PGP_SERVICE) PGPServiceContext pgp,
        @JsonProperty(PGP_DIRECTORY) ServiceContext pgpdirectory,
        @JsonProperty(INTERCEPTION) ServiceContext interceptionContext,
        @JsonProperty(MOBSI) MobsiServiceContext mobsiContext,
        @JsonProperty(CONTACT_INFO) ContactInfoServiceContext contactInfoService,
        @JsonProperty(PERMISSION_SERVICE) PermissionContext permissionContext,
        @JsonProperty(TRACK_AND_TRACE_V2_SERVICE) TrackAndTraceV2Context trackAndTraceV2Service,
        @JsonProperty(ORDERS) OrdersContext ordersContext,
        @JsonProperty(NEWSLETTERS) NewsletterContext newsletterContext,
        @JsonProperty(UPDATE_CONFIG_FOR_ALL_IN_ONE_APP) ServiceContext updateConfigService,
        @JsonProperty(MAGAZINE) MagazineContext magazineContext,
        @JsonProperty(SHARING) SharingContext sharingContext,
        @JsonProperty(PERMISSION_PLAY_OUT) PermissionPlayOutContext permissionPlayOutContext,
        @JsonProperty(MONITORING) MonitoringContext monitoringContext,
        @JsonProperty(ENERGY) EnergyContext energyContext,
        @JsonProperty(CONVERSATION) ConversationContext conversationContext,
        @JsonProperty(SOCIAL_MEDIA) SocialMediaContext socialMediaContext,
        @JsonProperty(POST_ANNOUNCEMENT) PostAnnouncementContext postAnnouncementContext,
        @JsonProperty(TRACO) TracoContext tracoContext)
    {
        this.paymailer = paymailer;
        this.showAdvertising = showAdvertising;
        this.mailInfo = mailInfo;
        this.mailAccountInfo = mailAccountInfo;
        this.mailPush = mailPush;
        this.newsPush = newsPush;
        this.cloudPush = cloudPush;
        this.newsContext = newsContext;
        this.restFs = restFs;
        this.emigService = emigService;
        this.trustedDialog = trustedDialog;
        this.pgp = pgp;
        this.pgpdirectory = pgpdirectory;
        this.interceptionContext = interceptionContext;
        this.mobsiContext = mobsiContext;
        this.contactInfoService = contactInfoService;
        this.permissionContext = permissionContext;
        this.trackAndTraceV2Service = trackAndTraceV2Service;
        this.updateConfigService = updateConfigService;
        this.magazineContext = magazineContext;
        this.sharingContext = sharingContext;
        this.permissionPlayOutContext = permissionPlayOutContext;
        this.monitoringContext = monitoringContext;
        this.energyContext = energyContext;
        this.ordersContext = ordersContext;
        this.newsletterContext = newsletterContext;
        this.conversationContext = conversationContext;
        this.socialMediaContext = socialMediaContext;
        this.postAnnouncementContext = postAnnouncementContext;
        this.tracoContext = tracoContext;
    }

    /**
     * These package-private accessors hand whole context objects to code in this package, next to
     * the public string getters. Each may return null when its section was missing from the JSON.
     */
    ServiceContext getMailAccountInfo() {
        return mailAccountInfo;
    }

    PushServiceContext getMailPush() {
        return mailPush;
    }

    PushServiceContext getNewsPush() {
        return newsPush;
    }

    PushServiceContext getCloudPush() {
        return cloudPush;
    }

    NewsServiceContext getNews() {
        return newsContext;
    }

    RestFsContext getRestFs() {
        return restFs;
    }

    ServiceContext getInterception() {
        return interceptionContext;
    }

    MobsiServiceContext getMobSI() {
        return mobsiContext;
    }

    EmigServiceContext getEmigService() {
        return emigService;
    }

    ServiceContext getPgpDirectoryService() {
        return pgpdirectory;
    }

    PGPServiceContext getPgpService() {
        return pgp;
    }

    /**
     * Returns the context bound from the "PermissionCenter" key, the same object that
     * getPermissionServiceUri and getPermissionServiceAtHint read.
     */
    PermissionContext getTrackAndTracePermissionService() {
        return permissionContext;
    }

    /**
     * Returns the flag bound from the "paymail" key, which is false when that key is absent.
     */
    @Override
    public boolean isPayMail() {
        return paymailer;
    }

    @Override
    public String showAdvertising() {
        return  showAdvertising;
    }

    /**
     * There is no null check here, so the "mailInfo" section must be present or this call throws a
     * NullPointerException. The same precondition holds for the other unguarded getters over
     * mailInfo, contactInfo, EmigService, TrustedDialog, PGPDirectory, MobSI, MailPush, NewsPush,
     * News, Interception, mailAccountInfo and RestFS.
     */
    @Override
    public String getMailServiceBaseUri() {
        return mailInfo.getBaseUri();
    }

    @Override
    public String getMailServiceAtHint() {
        return mailInfo.getAtHint();
    }

    /**
     * Forwards to the contact info section's address book URI; like the mail getters, it needs the
     * "contactInfo" key to be present.
     */
    @Override
    public String getAddressBookUri() {
        return contactInfoService.getAddressbookURI();
    }

    /**
     * Both Emig getters read from the same EmigService section: one returns the trust
     * classification URI and the other returns the top trusted domains URI.
     */
    @Override
    public String getEmigTrustClassificationUri() {
        return emigService.getEmigTrustClassificationURI();
    }

    @Override
    public String getEmigServiceTopAllUri() {
        return emigService.getDomainsTopTrustedURI();
    }

    /**
     * The siegel logo and brand logo URIs both come from the TrustedDialog section, which has no
     * fallback.
     */
    @Override
    public String getSiegelLogoUri() {
        return trustedDialog.getSiegelLogo();
    }

    @Override
    public String getBrandLogoUri() {
        return trustedDialog.getBrandLogo();
    }

    /**
     * The three PGP getters guard against an absent "PGP" section. For example, when the JSON has
     * no PGP key, getPgpServiceUri, getPgpServiceAtHint and getPgpAccountId all return "" instead
     * of throwing.
     */
    @Override
    public String getPgpServiceUri() {
        return pgp != null ? pgp.getServiceURI() : "";
    }

    @Override
    public String getPgpServiceAtHint() {
        return pgp != null ? pgp.getAtHint() : "";
    }

    /**
     * Unlike the PGP getters above, the PGP directory getters have no null guard, so they need the
     * "PGPDirectory" key to be present.
     */
    @Override
    public String getPgpDirectoryBaseUri() {
        return pgpdirectory.getBaseUri();
    }

    @Override
    public String getPgpDirectoryAtHint() {
        return pgpdirectory.getAtHint();
    }

    @Override
    public String getPgpAccountId() {
        return pgp != null ? pgp.getPgpAccountId() : "";
    }

    @Override
    public String getMobsiBaseUri() {
        return mobsiContext.getBaseURI();
    }

    @Override
    public String getMobsiAtHint() {
        return mobsiContext.getAtHint();
    }

    /**
     * Mail push and news push are read without a guard, while cloud push further down falls back
     * to "" when its section is absent.
     */
    @Override
    public String getMailPushBaseUri() {
        return mailPush.getBaseURI();
    }

    @Override
    public String getMailPushAtHint() {
        return mailPush.getAtHint();
    }

    @Override
    public String getNewsPushBaseUri() {
        return newsPush.getBaseURI();
    }

    @Override
    public String getNewsPushAtHint() {
        return newsPush.getAtHint();
    }

    @Override
    public String getNewsAtHint() {
        return newsContext.getAtHint();
    }

    @Override
    public String getNewsBaseUri() {
        return newsContext.getBaseUri();
    }

    @Override
    public String getInterceptionUri() {
        return interceptionContext.getBaseUri();
    }

    @Override
    public String getInterceptionAtHint() {
        return interceptionContext.getAtHint();
    }

    /**
     * The submission URI comes from the same mailInfo section as the mail base URI and at-hint.
     */
    @Override
    public String getMailSubmissionUri() {
        return mailInfo.getMailSubmissionUri();
    }

    @Override
    public String getAccountInfoBaseUri() {
        return mailAccountInfo.getBaseUri();
    }

    @Override
    public String getAccountInfoAtHint() {
        return mailAccountInfo.getAtHint();
    }

    /**
     * RestFS supplies three values from one section: the service URI, a service target and the
     * at-hint.
     */
    @Override
    public String getRestFSServiceUri() {
        return restFs.getServiceUri();
    }

    @Override
    public String getRestFsServiceTarget() {
        return restFs.getServiceTarget();
    }

    @Override
    public String getRestFSAtHint() {
        return restFs.getAtHint();
    }

    /**
     * Returns null, not "", when the permission section is absent, while the matching at-hint
     * getter returns "". Callers must check the URI for null before using it.
     */
    @Override
    public String getPermissionServiceUri() {
        return permissionContext != null ? permissionContext.getBaseUri() : null;
    }

    @Override
    public String getPermissionServiceAtHint() {
        return permissionContext != null ? permissionContext.getAtHint() : "";
    }

    /**
     * This follows the same split as the permission getters: the URI is null when the section is
     * absent, and the at-hint is "".
     */
    @Override
    public String getTrackAndTraceV2ServiceUri() {
        return trackAndTraceV2Service != null ? trackAndTraceV2Service.getBaseUri() : null;
    }

    @Override
    public String getTrackAndTraceV2AtHint() {
        return trackAndTraceV2Service != null ? trackAndTraceV2Service.getAtHint() : "";
    }

    /**
     * Active flags are strings, not booleans. An absent section reports the literal "false", so a
     * caller that compares against "true" treats a missing TrackAndTraceV2 section as inactive.
     */
    @Override
    public String getTrackAndTraceV2IsActive() {
        return trackAndTraceV2Service != null ? trackAndTraceV2Service.getIsActive() : "false";
    }

    /**
     * The energy, orders and newsletter flags use the same "false" string fallback as
     * TrackAndTraceV2 when their sections are absent.
     */
    @Override
    public String getEnergyIsActive() {
        return energyContext != null ? energyContext.isActive() : "false";
    }

    @Override
    public String getOrdersIsActive() {
        return ordersContext != null ? ordersContext.isActive() : "false";
    }

    @Override
    public String getNewslettersIsActive() {
        return newsletterContext != null ? newsletterContext.isActive() : "false";
    }

    /**
     * The cloud quota getters read the section bound from "UpdateConfigForAllInOneApp". When it is
     * absent, both the URI and the at-hint return "".
     */
    @Override
    public String getIncreaseCloudQuotaUri() {
        return updateConfigService != null ? updateConfigService.getBaseUri() : "";
    }

    @Override
    public String getIncreaseCloudQuotaAtHint() {
        return updateConfigService != null ? updateConfigService.getAtHint() : "";
    }

    @Override
    public String getMagazineUri() {
        return magazineContext != null ? magazineContext.getBaseUri() : "";
    }

    @Override
    public String getMagazineAtHint() {
        return magazineContext != null ? magazineContext.getAtHint() : "";
    }

    /**
     * Sharing exposes only a URI, with no at-hint getter, and returns "" when the section is
     * absent.
     */
    @Override
    public String getSharingUri() {
        return sharingContext != null ? sharingContext.getSharingUri() : "";
    }

    /**
     * Returns the landing URI of the section bound from "PermissionPlayoutPlatform", or "" when it
     * is absent.
     */
    @Override
    public String getPermissionPlayOutUri() {
        return permissionPlayOutContext != null ? permissionPlayOutContext.getLandingUri() : "";
    }

    @Override
    public String getPermissionPlayOutAtHint() {
        return permissionPlayOutContext != null ? permissionPlayOutContext.getAtHint() : "";
    }

    /**
     * Both monitoring getters read the section bound from "APM" and return "" when it is absent.
     */
    @Override
    public String getMonitoringBaseUri() {
        return monitoringContext != null ? monitoringContext.getBaseUri() : "";
    }

    @Override
    public String getMonitoringHint() {
        return monitoringContext != null ? monitoringContext.getAtHint() : "";
    }

    /**
     * Three values come from the "PostAnnouncement" section: the at-hint, the web app URI for the
     * webpage and the base URI for the status. Each is "" when the section is absent.
     */
    @Override
    public String getPostAviseAtHint() {
        return postAnnouncementContext != null ? postAnnouncementContext.getAtHint() : "";
    }

    @Override
    public String getPostAviseWebpageUri() {
        return postAnnouncementContext != null ? postAnnouncementContext.getWebAppUri() : "";
    }

    @Override
    public String getPostAviseStatusUri() {
        return postAnnouncementContext != null ? postAnnouncementContext.getBaseUri() : "";
    }

    /**
     * Unlike the energy, orders and newsletter flags, an absent conversation section yields ""
     * rather than "false", and its testgroup getter below yields null. Code that checks for
     * "false" will not see a missing section as inactive.
     */
    @Override
    public String getConversationIsActive() {
        return conversationContext != null ? conversationContext.isActive() : "";
    }

    @Override
    public String getConversationTestgroup() {
        return conversationContext != null ? conversationContext.getTestgroup() : null;
    }

    /**
     * Social media has the same fallbacks as conversation: "" for the flag and null for the
     * testgroup when the section is absent.
     */
    @Override
    public String getSocialMediaIsActive() {
        return socialMediaContext != null ? socialMediaContext.isActive() : "";
    }

    @Override
    public String getSocialMediaTestgroup() {
        return socialMediaContext != null ? socialMediaContext.getTestgroup() : null;
    }

    /**
     * Cloud push is guarded, unlike mail push and news push. Without a "CloudPush" key, both the
     * base URI and the at-hint return "".
     */
    @Override
    public String getCloudPushBaseUri() {
        return cloudPush != null ? cloudPush.getBaseURI() : "";
    }

    @Override
    public String getCloudPushAtHint() {
        return cloudPush != null ? cloudPush.getAtHint() : "";
    }

    /**
     * Both Traco getters read the section bound from "Traco" and return "" when it is absent.
     */
    @Override
    public String getTracoAtHint() {
        return tracoContext != null ? tracoContext.getAtHint() : "";
    }

    @Override
    public String getTracoUri() {
        return tracoContext != null ? tracoContext.getBaseUri() : "";
    }
}
