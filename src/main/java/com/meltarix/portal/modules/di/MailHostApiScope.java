package com.meltarix.portal.modules.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per {@link MailHostApiComponent}.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface MailHostApiScope {
}
