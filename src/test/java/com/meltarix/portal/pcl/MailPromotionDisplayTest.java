package com.meltarix.portal.pcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.PCLDatabase;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.UriBuilderWrapper;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;
import com.meltarix.portal.helper.DispatcherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.BillingClientHelper;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.ui.maillist.view.adapter.MailPCLListItemViewHolder;

import de.web.mobile.android.mail.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The mail app's display rules for a promotion (its places, how often it may be shown, the account
 * and the onboarding configuration it is bound to) and its row in the mail list.
 */
@RunWith(RobolectricTestRunner.class)
public class MailPromotionDisplayTest {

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

    /** A promotion in the mail list's row, as the mail list's processor and adapter wire it. */
    @Test
    public void theMailListRowShowsThePickedPromotionWithItsBadgeAndKeepsTheUsersChoice() throws Exception {
        PCLDatabase database = PclDatabaseProvider.getInstance().getPclDatabase(app, MailPclConfiguration.PCL_DATABASE_NAME);
        for (PCLMessage left : database.getAllMessages()) { // the provider's database outlives an earlier test's start
            database.deleteMessage(left.getId());
        }
        PCLMessage stored = new PCLMessage();
        stored.setId("spring");
        stored.setHeadline("Spring offer");
        stored.setText("Two months free");
        stored.setFirstAction("https://promo.invalid/spring");
        stored.setFirstActionText("Open");
        stored.setSecondAction("close://");
        stored.setSecondActionText("Close");
        stored.setShowNewBadge(true);
        stored.setActive(true);
        stored.setValidUntil(System.currentTimeMillis() / 1000 + 3600);
        stored.setDisplayFilter("{\"location\":\"mailList\",\"accountUuid\":\"account-a\"}");
        database.saveMessage(stored);
        PCLProvider provider = new PCLProvider(database);
        PCLMessage message = provider.getMessageToDisplay(validator).getValue();

        View row = LayoutInflater.from(app).inflate(R.layout.mail_list_pcl_item, null, false);
        new MailPCLListItemViewHolder(row, new PCLActionDelegate(provider,
                new MailPCLActionExecutor(app, ComponentProvider.getApplicationComponent().getTracker()),
                new UriBuilderWrapper())).bindPclMessage(message);

        assertEquals("Spring offer", ((TextView) row.findViewById(R.id.pclItemTitleTextView)).getText().toString());
        View badge = row.findViewById(R.id.pclItemMarkNewView);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(badge.getBackground() instanceof BitmapDrawable);

        row.findViewById(R.id.pclItemLeftButton).performClick();
        assertEquals("https://promo.invalid/spring", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("useraction", awaitUserAction(database, "useraction"));
        row.findViewById(R.id.pclItemRightButton).performClick();
        assertEquals("close", awaitUserAction(database, "close"));
        assertFalse(provider.getMessageToDisplay(validator).isPresent());
    }

    /** The provider stores a user action in the background. */
    private static String awaitUserAction(PCLDatabase database, String expected) throws InterruptedException {
        for (int i = 0; i < 200 && !expected.equals(database.getMessage("spring").getUserAction()); i++) {
            Thread.sleep(25);
        }
        return database.getMessage("spring").getUserAction();
    }
}
