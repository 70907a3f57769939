/*
 * Builds the URLs of the trusted-sender seal and brand icons for one account. The URL templates
 * come from the account's PAC, fetched through the mail communicator. Their "<resolution>"
 * placeholder is filled with a pixel size scaled to the screen density, and the brand URL's
 * "<uuid>" is filled per message from the header response. One shared instance is kept and
 * replaced whenever getInstance receives a different account, so the cached URLs belong to the
 * last account requested.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.TrustedIconUrl;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;

import java.util.Arrays;
import java.util.LinkedList;

import timber.log.Timber;

public class TrustedIconUtils {
    private static final int TRUSTED_ICON_SIEGEL_WIDTH = 16;
    private static final int TRUSTED_ICON_SIEGEL_HEIGHT = 16;
    private static final int TRUSTED_ICON_BRAND_WIDTH = 88;
    private static final int TRUSTED_ICON_BRAND_HEIGHT = 16;
    /**
     * Densities are in ascending order; getSupportedDensity relies on this order to pick the
     * smallest entry at or above the device density.
     */
    private static LinkedList<Float> SUPPORTED_DENSITY = new LinkedList<>(Arrays.asList(1.0F,
            1.5F, 2.0F, 3.0F, 4.0F));

    private static volatile TrustedIconUtils trustedIconUtils = null;
    String trustedSealURL = null;
    String trustedBrandURL = null;

    private Account mAccount = null;

    /**
     * The value -1 means "not yet computed"; the density is read from the application context on
     * first use and then cached.
     */
    private float mDensityIndex = -1;

    private float getDensityIndex() {
        if (mDensityIndex == -1) {
            mDensityIndex = getSupportedDensity(ComponentProvider.getApplicationComponent().getApplicationContext());
        }
        return mDensityIndex;
    }

    TrustedIconUtils() {
    }

    TrustedIconUtils(Account account) {
        initTrustedIconUtils(account);
    }

    void initTrustedIconUtils(Account account) {
        mAccount = account;
        initTrustedDialogURLs(account);
    }

    public static synchronized TrustedIconUtils getInstance(Account account) {
        // Account.equals decides whether the instance is reused; an unequal account builds a new
        // instance, whose constructor requests the PAC again.
        if (trustedIconUtils == null || !(account.equals(trustedIconUtils.mAccount))) {
            trustedIconUtils = new TrustedIconUtils(account);
        }

        return trustedIconUtils;
    }

    public static synchronized TrustedIconUtils getInstance(long accountId) {
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);

        if (trustedIconUtils == null || !(account.equals(trustedIconUtils.mAccount))) {
            trustedIconUtils = new TrustedIconUtils(account);
        }

        return trustedIconUtils;
    }

    String getSiegelSize() {
        // For example, at density 2.0 this gives "32x32", and getBrandSize gives "176x32".
        return getTrustedIconSiegelWidth() + "x" + getTrustedIconSiegelHeight();
    }

    String getBrandSize() {
        return getTrustedIconBrandWidth() + "x" + getTrustedIconBrandHeight();
    }

    private int getTrustedIconSiegelWidth() {
        // The cast truncates, but every listed density times these sizes is a whole number, for
        // example 1.5 * 88 = 132.
        return (int) (getDensityIndex() * TRUSTED_ICON_SIEGEL_WIDTH);
    }

    private int getTrustedIconSiegelHeight() {
        return (int) (getDensityIndex() * TRUSTED_ICON_SIEGEL_HEIGHT);
    }

    private int getTrustedIconBrandWidth() {
        return (int) (getDensityIndex() * TRUSTED_ICON_BRAND_WIDTH);
    }

    private int getTrustedIconBrandHeight() {
        return (int) (getDensityIndex() * TRUSTED_ICON_BRAND_HEIGHT);
    }

    float getSupportedDensity(Context context) {
        float currentDensity = context.getResources().getDisplayMetrics().density;
        for (float density : SUPPORTED_DENSITY) {
            // For example, a device density of 2.625 picks 3.0, while 5.0 is above every entry and
            // falls through to the last one, 4.0.
            if (density >= currentDensity) {
                return density;
            }
        }

        return SUPPORTED_DENSITY.getLast();
    }

    /**
     * Get trusted mail relevant icons
     *
     * @param response api call response
     * @return the two trusted icon resources or null
     */
    public TrustedIconUrl initTrustedMailIcons(RestMessageHeaderResponse response) {
        // These local copies are taken before the refresh below, so URLs loaded by that refresh
        // are only used from the next call on.
        String icon2Url = trustedSealURL;
        String icon1Url = trustedBrandURL;
        TrustedIconUrl trustedIconUrl = null;
        try {
            if (response.isTrustedSender()) {
                if (TextUtils.isEmpty(trustedSealURL)) {
                    initTrustedDialogURLs(mAccount);
                }

                // The brand URL is kept only when the response allows a brand logo; its "<uuid>"
                // is replaced by the logo id when one is present, and otherwise the placeholder
                // stays.
                if (!TextUtils.isEmpty(icon1Url)) {
                    if (isShowBrandLogoAllowed(response)) {
                        String uuid = null;
                        if (response.getSecurity() != null) {
                            uuid = response.getSecurity().getLogoId();
                        }

                        if (uuid != null) {
                            icon1Url = icon1Url.replace("<uuid>", uuid);
                        }
                    } else {
                        icon1Url = null;
                    }
                }
                // Trusted senders always get a TrustedIconUrl, even if the seal URL is null or
                // empty; other senders get null.
                trustedIconUrl = new TrustedIconUrl(icon2Url, icon1Url);
            }

        } catch (Exception e) {
            // Any exception thrown while reading the response or its security block is logged, and
            // the method then returns null.
            Timber.e(e, "iniTrustedMailIcons exception");
        }

        return trustedIconUrl;
    }

    private boolean isShowBrandLogoAllowed(RestMessageHeaderResponse response) throws MessagingException {
        boolean public_brand = false;
        boolean hasInboxMailBrandURI = false;

        if (response.getSecurity().getTrustedSenderInboxMailBrandURI() != null) {
            hasInboxMailBrandURI = true;
        }

        if (response.getSecurity().getBrandLogo() != null) {
            public_brand = response.getSecurity().getBrandLogo();
        }

        // A brand logo is allowed when the security block marks it public (getBrandLogo is TRUE)
        // or carries a trusted-sender inbox brand URI.
        return public_brand || hasInboxMailBrandURI;
    }

    void initTrustedDialogURLs(Account account) {
        // A null account or a failed PAC request leaves both cached URLs as they were.
        if (account != null) {
            PacExposer pac = getPac(account.getUuid());
            if (pac != null) {
                String icon2Url = pac.getSiegelLogoUri();
                String icon1Url = pac.getBrandLogoUri();

                if (!TextUtils.isEmpty(icon2Url)) {
                    // For example, at density 2.0 "<resolution>" becomes "32x32"; an empty
                    // template leaves the field unchanged.
                    trustedSealURL = icon2Url.replace("<resolution>", getSiegelSize());
                }

                if (!TextUtils.isEmpty(icon1Url)) {
                    trustedBrandURL = icon1Url.replace("<resolution>", getBrandSize());
                }
            }
        }
    }

    PacExposer getPac(String uuid) {
        try {
            // This makes a network request. The three caught failures are logged and give null;
            // other exceptions propagate to the caller.
            return ComponentProvider.getApplicationComponent().getMailCommunicatorProvider()
                    .getMailCommunicator(uuid).requestPAC();
        } catch (AccountUnavailableException e) {
            Timber.w(e, "Was not able to get a mail communicator");
        } catch (LoginException e) {
            Timber.w(e, "Was not able to login");
        } catch (RequestException e) {
            Timber.w(e, "Was not able to get context");
        }
        return null;
    }

}
