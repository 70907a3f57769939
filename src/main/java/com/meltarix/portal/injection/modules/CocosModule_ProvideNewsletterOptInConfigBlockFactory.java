/*
 * Turns a NewsletterOptInConfigBlock into a ConfigBlock<ConfigDocument> for injection by
 * delegating to CocosModule.provideNewsletterOptInConfigBlock. The factory holds the module and a
 * provider; each get() fetches the block and passes both to the static provide method, which
 * refuses a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideNewsletterOptInConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    /**
     * The module instance every get() call delegates to.
     */
    private final CocosModule module;

    private final Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

    public CocosModule_ProvideNewsletterOptInConfigBlockFactory(
            CocosModule module, Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider) {
        this.module = module;
        this.newsletterOptInConfigBlockProvider = newsletterOptInConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        // The provider is resolved first, then the module method runs on its result.
        return provideNewsletterOptInConfigBlock(module, newsletterOptInConfigBlockProvider.get());
    }

    public static CocosModule_ProvideNewsletterOptInConfigBlockFactory create(
            CocosModule module, Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider) {
        return new CocosModule_ProvideNewsletterOptInConfigBlockFactory(module, newsletterOptInConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideNewsletterOptInConfigBlock(
            CocosModule instance, NewsletterOptInConfigBlock newsletterOptInConfigBlock) {
        // If the module returns null, a NullPointerException with the message below is thrown.
        return Preconditions.checkNotNull(
                instance.provideNewsletterOptInConfigBlock(newsletterOptInConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
