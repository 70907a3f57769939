/*
 * Marker interface with no members, used as LoginInjectionComponent's supertype.
 */
package com.meltarix.portal.android.mail.login.di

interface LoginComponent
