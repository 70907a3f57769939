/*
 * Supplies a ConfigBlock<FAQConfigDocument> for injection by taking a FAQConfigBlock from its
 * provider and passing it to FAQCocosModule.provideFAQConfigBlock. The get() method reads the
 * provider on every call and routes the value through the static provideFAQConfigBlock, which
 * rejects a null result. The constructor and create() only store the module and the provider, so
 * no work happens until get() is called.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument;
import com.meltarix.portal.manager.FAQConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link FAQCocosModule#provideFAQConfigBlock(FAQConfigBlock)}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class FAQCocosModule_ProvideFAQConfigBlockFactory implements Factory<ConfigBlock<FAQConfigDocument>> {
    private final FAQCocosModule module;
    private final Provider<FAQConfigBlock> faqConfigBlockProvider;

    public FAQCocosModule_ProvideFAQConfigBlockFactory(FAQCocosModule module,
                                                       Provider<FAQConfigBlock> faqConfigBlockProvider) {
        this.module = module;
        this.faqConfigBlockProvider = faqConfigBlockProvider;
    }

    @Override
    public ConfigBlock<FAQConfigDocument> get() {
        // The FAQConfigBlock provider is read again on every get(). This factory caches nothing
        // itself, so any reuse of the instance depends on how that provider is bound.
        return provideFAQConfigBlock(module, faqConfigBlockProvider.get());
    }

    public static FAQCocosModule_ProvideFAQConfigBlockFactory create(FAQCocosModule module,
                                                                     Provider<FAQConfigBlock> faqConfigBlockProvider) {
        return new FAQCocosModule_ProvideFAQConfigBlockFactory(module, faqConfigBlockProvider);
    }

    public static ConfigBlock<FAQConfigDocument> provideFAQConfigBlock(FAQCocosModule module,
                                                                       FAQConfigBlock faqConfigBlock) {
        // Preconditions.checkNotNull throws a NullPointerException with the message below if the
        // module method returns null, so a caller of this method can never receive a null config
        // block.
        return Preconditions.checkNotNull(
                module.provideFAQConfigBlock(faqConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
