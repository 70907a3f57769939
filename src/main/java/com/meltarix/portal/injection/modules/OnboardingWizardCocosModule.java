/*
 * Provides two bindings for the onboarding wizard config. The first is a SharedPreferences file
 * named "OnboardingWizardConfig", qualified by ONBOARDING_WIZARD_CONFIGHANDLER_NAME. The second
 * exposes an injected OnBoardingWizardConfigBlock as ConfigBlock<OnboardingWizardConfigDocument>.
 * It also implements OnboardingWizardCocosModuleInterface.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;
import com.meltarix.portal.manager.OnBoardingWizardConfigBlock;

import dagger.Provides;
import javax.inject.Named;

@dagger.Module
public class OnboardingWizardCocosModule implements OnboardingWizardCocosModuleInterface {

    public static final String ONBOARDING_WIZARD_CONFIGHANDLER_NAME = "onboarding_wizard_confighandler";

    @Provides
    @Named(ONBOARDING_WIZARD_CONFIGHANDLER_NAME)
    public SharedPreferences provideOnboardingWizardConfigHandlerSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to the calling app. Asking for the same name again returns
        // the same preferences file.
        return context
                .getSharedPreferences("OnboardingWizardConfig", Context.MODE_PRIVATE);
    }

    @Provides
    public ConfigBlock<OnboardingWizardConfigDocument> provideOnBoardingUIConfigBlock(
            OnBoardingWizardConfigBlock onBoardingWizardConfigBlock) {
        // Returns the injected block unchanged, so only the declared type changes, from
        // OnBoardingWizardConfigBlock to ConfigBlock<OnboardingWizardConfigDocument>.
        return onBoardingWizardConfigBlock;
    }
}
