/*
 * Builds the three download commands for cocos documents: the general app config, the onboarding
 * wizard config and the FAQ config. Each getter builds a DefaultCocosRequestExecutor typed to its
 * document class. It points the executor at a bundle id read from string resources and gives it
 * the one injected OkHttpClient. Then it hands the executor, with the matching handler, to the
 * command. getConfiguration builds the request settings anew on every call from the context,
 * billing, account and package state, so each command gets the values current when it is built.
 * All fields are final and are set once by the injected constructor.
 */
package com.meltarix.portal.commands;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import com.meltarix.portal.CocosOnboardingWizardConfigHandler;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor;
import com.meltarix.portal.android.cocos.TypeConstructor;
import com.meltarix.portal.android.cocos.configurationtypes.AppConfigurationType;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.cocosconfig.CocosConfigConfiguration;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.cocosconfig.DownloadCocosConfigCommand;
import com.meltarix.portal.cocosconfig.DownloadCocosFAQConfigCommand;
import com.meltarix.portal.cocosconfig.DownloadOnboardingWizardConfigCommand;
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument;
import com.meltarix.portal.cocosconfig.faq.FAQConfigHandler;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;

import javax.inject.Inject;

import dagger.Reusable;

import de.web.mobile.android.mail.R;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 * Provides properly initialized cocos commands
 */
@Reusable
public class CocosCommandProvider {
    private final Context context;
    private final CocosConfigHandler cocosConfigHandler;
    private final CocosOnboardingWizardConfigHandler cocosOnboardingWizardConfigHandler;
    private final FAQConfigHandler faqConfigHandler;
    private final PayMailManager payMailManager;
    private final Preferences preferences;
    private final VersionCodeProvider versionCodeProvider;
    private final AccountProviderClient accountProviderClient;
    private final CocosBucketProvider cocosBucketProvider;
    /**
     * Passed only to the general config command.
     */
    private final MailAppMonProxy mailAppMonProxy;
    private final BillingUserInventory billingUserInventory;
    /**
     * One client, shared by all three request executors built here.
     */
    private final OkHttpClient okHttpClient;

    /**
     * The assignments below follow a different order than the parameters, so match them by name
     * when adding a dependency.
     */
    @Inject
    CocosCommandProvider(final Context context, final CocosConfigHandler cocosConfigHandler,
                         final CocosOnboardingWizardConfigHandler cocosOnboardingWizardConfigHandler,
                         final FAQConfigHandler faqConfigHandler,
                         final PayMailManager payMailManager,
                         final Preferences preferences,
                         final VersionCodeProvider versionCodeProvider,
                         final AccountProviderClient accountProviderClient,
                         final CocosBucketProvider cocosBucketProvider,
                         final MailAppMonProxy mailAppMonProxy,
                         final BillingUserInventory billingUserInventory,
                         final OkHttpClient okHttpClient) {
        this.context = context;
        this.cocosConfigHandler = cocosConfigHandler;
        this.payMailManager = payMailManager;
        this.preferences = preferences;
        this.versionCodeProvider = versionCodeProvider;
        this.accountProviderClient = accountProviderClient;
        this.cocosBucketProvider = cocosBucketProvider;
        this.cocosOnboardingWizardConfigHandler = cocosOnboardingWizardConfigHandler;
        this.faqConfigHandler = faqConfigHandler;
        this.mailAppMonProxy = mailAppMonProxy;
        this.billingUserInventory = billingUserInventory;
        this.okHttpClient = okHttpClient;
    }

    /**
     * @return a properly initialized {@link DownloadCocosConfigCommand}
     */
    public DownloadCocosConfigCommand getCocosConfigCommand() {
        // The three getters differ only in the bundle id resource, the document class and the
        // command type. The false flag and AppConfigurationType are passed the same way each time.
        final DefaultCocosRequestExecutor<ConfigDocument> cocosRequestExecutor =
            new DefaultCocosRequestExecutor<>(
                getConfiguration(context.getString(R.string.configCocosBundleId)),
                TypeConstructor.constructType(ConfigDocument.class),
                false,
                new AppConfigurationType(), okHttpClient
            );

        // Unlike the other two commands, this one also receives the context and the app monitoring
        // proxy.
        return new DownloadCocosConfigCommand(context, cocosConfigHandler, cocosRequestExecutor, mailAppMonProxy);
    }

    /**
     * @return a properly initialized {@link DownloadOnboardingWizardConfigCommand}
     */
    public DownloadOnboardingWizardConfigCommand getOnboardingUIConfigCommand() {
        // Same construction as the config executor, but it reads the onboarding wizard bundle id
        // and deserializes into OnboardingWizardConfigDocument.
        final DefaultCocosRequestExecutor<OnboardingWizardConfigDocument> cocosRequestExecutor =
            new DefaultCocosRequestExecutor<>(
                getConfiguration(context.getString(R.string.onBoardingWizardCocosBundleId)),
                TypeConstructor.constructType(OnboardingWizardConfigDocument.class),
                false,
                new AppConfigurationType(), okHttpClient
            );

        // Results go to the onboarding wizard handler instead of the general config handler.
        return new DownloadOnboardingWizardConfigCommand(cocosOnboardingWizardConfigHandler, cocosRequestExecutor);
    }

    /**
     * @return a properly initialized {@link DownloadCocosFAQConfigCommand}
     */
    public DownloadCocosFAQConfigCommand getFAQConfigCommand() {
        // FAQ variant: it deserializes into FAQConfigDocument and feeds faqConfigHandler.
        final DefaultCocosRequestExecutor<FAQConfigDocument> cocosRequestExecutor =
            new DefaultCocosRequestExecutor<>(
                getConfiguration(context.getString(R.string.mailFaqCocosBundleId)),
                TypeConstructor.constructType(FAQConfigDocument.class),
                false,
                new AppConfigurationType(), okHttpClient
            );

        // Only the handler and the executor are needed. No context or monitoring proxy is passed,
        // unlike getCocosConfigCommand.
        return new DownloadCocosFAQConfigCommand(faqConfigHandler, cocosRequestExecutor);
    }

    /**
     * Builds the request settings for one bundle id. Each value is read at call time. For example,
     * pay-mail status and ad-free ownership are passed as plain values taken at this moment, not
     * as lookups.
     */
    private CocosConfigConfiguration getConfiguration(final String cocosBundleId) {
        final String cocosLookUpUrl = context.getString(R.string.cocosLookUpURL);
        final String deviceClass = context.getResources().getString(R.string.deviceclass);

        // Stays null when the lookup fails. The configuration is still built and receives a null
        // packageInfo, because the exception is only logged, not rethrown.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Could not retrieve package info of our app");
        }

        // Arguments are positional and must match the CocosConfigConfiguration constructor order.
        // The lookup URL, bundle id and device class are all Strings, so swapping them would still
        // compile.
        return new CocosConfigConfiguration(
            WebSettings.getDefaultUserAgent(context),
            new HeaderProvider(context).getXuiAppHeader(),
            cocosLookUpUrl,
            cocosBundleId,
            deviceClass,
            payMailManager.isPayMailCustomer(),
            billingUserInventory.hasProduct(BillingProduct.ADFREE),
            preferences.getAccounts(),
            packageInfo,
            versionCodeProvider,
            accountProviderClient,
            preferences,
            cocosBucketProvider);
    }
}
