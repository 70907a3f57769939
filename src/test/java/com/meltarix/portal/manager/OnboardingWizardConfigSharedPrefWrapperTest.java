/*
 * Checks that persisting an onboarding configuration resets the shown count only when the
 * configuration's reference name changes.
 */
package com.meltarix.portal.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingScreenJson;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The onboarding wizard is offered again when the config server sends a new wizard.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingWizardConfigSharedPrefWrapperTest {

    @Test
    public void aNewConfigurationCountsAsNotShownYet() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the same preferences file name as the app, so the wrapper reads and writes the
        // stored state.
        SharedPreferences prefs = context.getSharedPreferences("OnboardingWizardConfig", Context.MODE_PRIVATE);
        OnboardingWizardConfigSharedPrefWrapper wrapper = new OnboardingWizardConfigSharedPrefWrapper(prefs, context);
        OnboardingWizardConfigDocument first = new OnboardingWizardConfigDocument("wizard-1",
                Collections.singletonList(new OnboardingScreenJson("NEWSLETTER", "video", true, false, "Stay informed")));

        wrapper.persistConfiguration(first);
        // Writes the shown count directly under the key the wrapper reads, as if the wizard had
        // been shown once.
        prefs.edit().putInt("onboarding_wizard_shown_count", 1).commit();
        // Persisting a configuration with the same reference name again keeps the count at 1.
        wrapper.persistConfiguration(first);
        assertEquals(1, wrapper.getShownCount());
        assertEquals("video", wrapper.getOnBoardingWizardConfigDocument().getScreens().get(0).getType());

        // A new reference name counts as a new wizard, so the count drops to 0 and the name is
        // stored.
        wrapper.persistConfiguration(new OnboardingWizardConfigDocument("wizard-2", Collections.emptyList()));
        assertEquals(0, wrapper.getShownCount());
        assertEquals("wizard-2", wrapper.getConfigReferenceName());
    }
}
