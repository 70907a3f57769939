/*
 * Dagger scope: bindings marked with it get one instance per component.
 */
package com.meltarix.portal.android.mail.operationqueue.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class OperationQueueScope
