/*
 * Dagger graph for the trusted dialog module. Each @Singleton binding, including the repo, exists
 * once per component instance.
 */
package com.meltarix.portal.android.mail.trusteddialog.di

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogComponent

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [(TrustedDialogInjectionModule::class)])
interface TrustedDialogInjectionComponent : TrustedDialogComponent
