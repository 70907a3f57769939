/*
 * Fills the three @Inject fields of RefreshFolderJob from their providers. injectMembers asks each
 * provider for a value when it runs and hands that value to a static setter. The setters are
 * public and static, so a single field can be set on an instance without holding an injector. The
 * fields are package-private, which lets this class in the same package assign them directly.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("MissingClassJavadoc")
public final class RefreshFolderJob_MembersInjector implements MembersInjector<RefreshFolderJob> {
    private final Provider<MailRefresherProvider> mailRefresherProvider;
    private final Provider<OperationQueue> operationQueueProvider;
    private final Provider<CrashManager> crashManagerProvider;

    public RefreshFolderJob_MembersInjector(
            Provider<MailRefresherProvider> mailRefresherProvider,
            Provider<OperationQueue> operationQueueProvider,
            Provider<CrashManager> crashManagerProvider) {
        this.mailRefresherProvider = mailRefresherProvider;
        this.operationQueueProvider = operationQueueProvider;
        this.crashManagerProvider = crashManagerProvider;
    }

    /**
     * create only wraps the providers, and no provider is called until injectMembers runs.
     */
    public static MembersInjector<RefreshFolderJob> create(
            Provider<MailRefresherProvider> mailRefresherProvider,
            Provider<OperationQueue> operationQueueProvider,
            Provider<CrashManager> crashManagerProvider) {
        return new RefreshFolderJob_MembersInjector(mailRefresherProvider, operationQueueProvider, crashManagerProvider);
    }

    @Override
    public void injectMembers(RefreshFolderJob instance) {
        // Fields are set in a fixed order: refresher provider, operation queue, crash manager. If
        // a provider throws, the fields after it stay unset.
        injectMailRefresherProvider(instance, mailRefresherProvider.get());
        injectOperationQueue(instance, operationQueueProvider.get());
        injectCrashManager(instance, crashManagerProvider.get());
    }

    public static void injectMailRefresherProvider(RefreshFolderJob instance, MailRefresherProvider mailRefresherProvider) {
        instance.mailRefresherProvider = mailRefresherProvider;
    }

    public static void injectOperationQueue(RefreshFolderJob instance, OperationQueue operationQueue) {
        instance.operationQueue = operationQueue;
    }

    public static void injectCrashManager(RefreshFolderJob instance, CrashManager crashManager) {
        instance.crashManager = crashManager;
    }
}
