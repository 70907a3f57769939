/*
 * Sets the pushAnnouncement field of a PushAnnouncementDialog that was created outside Dagger.
 * injectMembers takes one PushAnnouncement from the provider and assigns it through
 * injectPushAnnouncement. That method writes the field directly and can also be called with an
 * instance obtained elsewhere.
 */
package com.meltarix.portal.android.onlinestorage.announcments;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushAnnouncementDialog_MembersInjector implements MembersInjector<PushAnnouncementDialog> {
  private final Provider<PushAnnouncement> pushAnnouncementProvider;

  public PushAnnouncementDialog_MembersInjector(Provider<PushAnnouncement> pushAnnouncementProvider) {
    this.pushAnnouncementProvider = pushAnnouncementProvider;
  }

  public static MembersInjector<PushAnnouncementDialog> create(
      Provider<PushAnnouncement> pushAnnouncementProvider) {
    return new PushAnnouncementDialog_MembersInjector(pushAnnouncementProvider);
  }

  @Override
  public void injectMembers(PushAnnouncementDialog instance) {
    injectPushAnnouncement(instance, pushAnnouncementProvider.get());
  }

  public static void injectPushAnnouncement(PushAnnouncementDialog instance,
      PushAnnouncement pushAnnouncement) {
    instance.pushAnnouncement = pushAnnouncement;
  }
}
