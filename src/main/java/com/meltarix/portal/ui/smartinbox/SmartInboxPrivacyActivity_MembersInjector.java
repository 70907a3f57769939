/*
 * Sets the userAgentCreator field of an existing SmartInboxPrivacyActivity to a value taken from a
 * UserAgentCreator provider. injectMembers fetches the value and delegates to the static
 * injectUserAgentCreator, which can also be used on its own.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.util.UserAgentCreator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartInboxPrivacyActivity_MembersInjector implements MembersInjector<SmartInboxPrivacyActivity> {
  private final Provider<UserAgentCreator> userAgentCreatorProvider;

  public SmartInboxPrivacyActivity_MembersInjector(
      Provider<UserAgentCreator> userAgentCreatorProvider) {
    this.userAgentCreatorProvider = userAgentCreatorProvider;
  }

  public static MembersInjector<SmartInboxPrivacyActivity> create(
      Provider<UserAgentCreator> userAgentCreatorProvider) {
    return new SmartInboxPrivacyActivity_MembersInjector(userAgentCreatorProvider);
  }

  @Override
  public void injectMembers(SmartInboxPrivacyActivity instance) {
    // Each call does a fresh get(), so a second injection overwrites the field.
    injectUserAgentCreator(instance, userAgentCreatorProvider.get());
  }

  public static void injectUserAgentCreator(SmartInboxPrivacyActivity instance,
      UserAgentCreator userAgentCreator) {
    instance.userAgentCreator = userAgentCreator;
  }
}
