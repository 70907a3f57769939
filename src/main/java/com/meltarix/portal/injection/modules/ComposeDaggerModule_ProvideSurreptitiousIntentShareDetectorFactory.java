/*
 * Provides the SurreptitiousIntentShareDetector from
 * ComposeDaggerModule.provideSurreptitiousIntentShareDetector, an argument-free module method, so
 * the module is the only dependency held. Both get() and the static provide method end in that
 * call followed by a null check.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class ComposeDaggerModule_ProvideSurreptitiousIntentShareDetectorFactory implements Factory<SurreptitiousIntentShareDetector> {
    private final ComposeDaggerModule module;

    public ComposeDaggerModule_ProvideSurreptitiousIntentShareDetectorFactory(ComposeDaggerModule module) {
        this.module = module;
    }

    @Override
    public SurreptitiousIntentShareDetector get() {
        // Whether callers share one detector depends on the module method, since each get() calls
        // it again.
        return provideSurreptitiousIntentShareDetector(module);
    }

    public static ComposeDaggerModule_ProvideSurreptitiousIntentShareDetectorFactory create(ComposeDaggerModule module) {
        return new ComposeDaggerModule_ProvideSurreptitiousIntentShareDetectorFactory(module);
    }

    public static SurreptitiousIntentShareDetector provideSurreptitiousIntentShareDetector(ComposeDaggerModule module) {
        // A null detector from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideSurreptitiousIntentShareDetector(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
