package com.meltarix.portal.pcl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;
import com.meltarix.portal.helper.DispatcherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.BillingClientHelper;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The mail app's display rules for a promotion: its places, how often it may be shown, the account
 * and the onboarding configuration it is bound to.
 */
@RunWith(RobolectricTestRunner.class)
public class PCLDisplayFilterValidatorTest {

    private final MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
    private final OnboardingWizardConfigSharedPrefWrapper onboardingConfig = new OnboardingWizardConfigSharedPrefWrapper(
            app.getSharedPreferences("OnboardingWizardConfig", Context.MODE_PRIVATE), app);
    private PCLDisplayFilterValidator validator;

    @Before
    public void setUp() {
        SharedPreferences preferences = app.getSharedPreferences("test", Context.MODE_PRIVATE);
        validator = new PCLDisplayFilterValidator(app, onboardingConfig, new BillingUserInventory(app),
                new AdFreeIAPConfigBlock(app, () -> preferences, new BillingClientHelper(), new DispatcherProvider()),
                ComponentProvider.getApplicationComponent().getPayMailManager());
        validator.setTarget("account-a", PclLocation.MAIL_LIST);
    }

    private static PCLDisplayFilter filter(Integer maxCount, String location, String configRef, String account) {
        return new PCLDisplayFilter(maxCount, null, null, location, configRef, account);
    }

    @Test
    public void aPromotionIsShownAtItsPlacesOnlyAndWithoutPlacesInTheMailList() {
        assertTrue(validator.isValid(filter(null, null, null, null), 0, null));
        assertTrue(validator.isValid(filter(null, "settings, mailList", null, null), 0, null));
        assertFalse(validator.isValid(filter(null, "settings", null, null), 0, null));
    }

    @Test
    public void aPromotionStopsAfterItsMaximumAndStaysWithItsAccount() {
        assertTrue(validator.isValid(filter(2, null, null, null), 1, null));
        assertFalse(validator.isValid(filter(2, null, null, null), 2, null));
        assertTrue(validator.isValid(filter(null, null, null, "account-a"), 0, null));
        assertFalse(validator.isValid(filter(null, null, null, "account-b"), 0, null));
    }

    @Test
    public void aPromotionBoundToAnOnboardingConfigurationWaitsForIt() {
        PCLDisplayFilter wizardPromotion = filter(null, null, "wizard-7", null);
        assertFalse(validator.isValid(wizardPromotion, 0, null));

        onboardingConfig.persistConfiguration(new OnboardingWizardConfigDocument("wizard-7", Collections.emptyList()));

        assertTrue(validator.isValid(wizardPromotion, 0, null));
    }
}
