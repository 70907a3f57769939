/*
 * Supplies InlineAttachmentDownloader to Dagger. create() always returns the one shared factory,
 * while get() and newInstance() each construct a fresh downloader, since it needs no dependencies.
 */
package com.meltarix.portal.helper;

import dagger.internal.Factory;

public final class InlineAttachmentDownloader_Factory implements Factory<InlineAttachmentDownloader> {
  private static final InlineAttachmentDownloader_Factory INSTANCE =
      new InlineAttachmentDownloader_Factory();

  @Override
  public InlineAttachmentDownloader get() {
    return new InlineAttachmentDownloader();
  }

  public static InlineAttachmentDownloader_Factory create() {
    return INSTANCE;
  }

  public static InlineAttachmentDownloader newInstance() {
    return new InlineAttachmentDownloader();
  }
}
