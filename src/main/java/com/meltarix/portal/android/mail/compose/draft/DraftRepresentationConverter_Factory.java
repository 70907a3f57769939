/*
 * Builds DraftRepresentationConverter objects from six providers: an address parser, a time
 * source, a mail body persister, an attachment helper, a file wrapper and a URI parser. get()
 * pulls one value from each, in field order, and newInstance passes them to the converter's
 * constructor. MailBodyPersister has its own factory in this package, and that factory also needs
 * a TimeProvider. Whether the converter and its body persister hold the same TimeProvider depends
 * on the supplied providers.
 */
package com.meltarix.portal.android.mail.compose.draft;

import com.meltarix.portal.android.mail.compose.attachment.AttachmentHelper;
import com.meltarix.portal.android.mail.compose.helper.FileWrapper;
import com.meltarix.portal.android.mail.compose.helper.TimeProvider;
import com.meltarix.portal.android.mail.compose.helper.UriParser;
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftRepresentationConverter_Factory implements Factory<DraftRepresentationConverter> {
  private final Provider<AddressParser> addressParserProvider;

  private final Provider<TimeProvider> timeProvider;

  private final Provider<MailBodyPersister> bodyPersisterProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  private final Provider<FileWrapper> fileWrapperProvider;

  private final Provider<UriParser> uriParserProvider;

  public DraftRepresentationConverter_Factory(Provider<AddressParser> addressParserProvider,
      Provider<TimeProvider> timeProvider,
      Provider<MailBodyPersister> bodyPersisterProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<FileWrapper> fileWrapperProvider, Provider<UriParser> uriParserProvider) {
    this.addressParserProvider = addressParserProvider;
    this.timeProvider = timeProvider;
    this.bodyPersisterProvider = bodyPersisterProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
    this.fileWrapperProvider = fileWrapperProvider;
    this.uriParserProvider = uriParserProvider;
  }

  @Override
  public DraftRepresentationConverter get() {
    // Each get() builds a new converter. Repeated calls share dependencies only if the providers
    // hand back the same objects.
    return newInstance(addressParserProvider.get(), timeProvider.get(), bodyPersisterProvider.get(), attachmentHelperProvider.get(), fileWrapperProvider.get(), uriParserProvider.get());
  }

  public static DraftRepresentationConverter_Factory create(
      Provider<AddressParser> addressParserProvider, Provider<TimeProvider> timeProvider,
      Provider<MailBodyPersister> bodyPersisterProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<FileWrapper> fileWrapperProvider, Provider<UriParser> uriParserProvider) {
    return new DraftRepresentationConverter_Factory(addressParserProvider, timeProvider, bodyPersisterProvider, attachmentHelperProvider, fileWrapperProvider, uriParserProvider);
  }

  /**
   * Static entry point for building a converter from concrete values when all six are already at
   * hand. The arguments go to the constructor unchanged.
   */
  public static DraftRepresentationConverter newInstance(AddressParser addressParser,
      TimeProvider timeProvider, MailBodyPersister bodyPersister,
      AttachmentHelper attachmentHelper, FileWrapper fileWrapper, UriParser uriParser) {
    return new DraftRepresentationConverter(addressParser, timeProvider, bodyPersister, attachmentHelper, fileWrapper, uriParser);
  }
}
