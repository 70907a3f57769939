/*
 * Declares the two onboarding wizard provider methods that OnboardingWizardCocosModule implements,
 * using a raw ConfigBlock return type.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.manager.OnBoardingWizardConfigBlock;

public interface OnboardingWizardCocosModuleInterface {
    SharedPreferences provideOnboardingWizardConfigHandlerSharedPreferences(Context context);

    ConfigBlock provideOnBoardingUIConfigBlock(
            OnBoardingWizardConfigBlock onBoardingWizardConfigBlock);
}
