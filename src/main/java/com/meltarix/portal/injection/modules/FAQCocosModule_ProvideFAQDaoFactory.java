/*
 * Supplies a FAQDao for injection by passing a Context from its provider to
 * FAQCocosModule.provideFAQDao. The get() method fetches the Context each time and delegates to
 * the static provideFAQDao, which turns a null DAO into an immediate NullPointerException.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.helpandfeedback.dao.FAQDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link FAQCocosModule#provideFAQDao(Context)}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class FAQCocosModule_ProvideFAQDaoFactory implements Factory<FAQDao> {
    private final FAQCocosModule module;
    private final Provider<Context> contextProvider;

    public FAQCocosModule_ProvideFAQDaoFactory(FAQCocosModule module,
                                               Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public FAQDao get() {
        // A fresh Context is pulled from the provider on every call, and the module method runs
        // again each time, because this factory holds no cached DAO.
        return provideFAQDao(module, contextProvider.get());
    }

    public static FAQCocosModule_ProvideFAQDaoFactory create(FAQCocosModule module,
                                                             Provider<Context> contextProvider) {
        return new FAQCocosModule_ProvideFAQDaoFactory(module, contextProvider);
    }

    public static FAQDao provideFAQDao(FAQCocosModule module, Context context) {
        // A null return from the module fails here with the message below instead of reaching the
        // injection site.
        return Preconditions.checkNotNull(
                module.provideFAQDao(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
