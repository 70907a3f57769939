/*
 * Builds an OAuth2Authenticator for a brand string by pairing that brand's OAuth2 client factory
 * with the injected OkHttpClient; all brands share one factory-factory held per instance.
 */
package com.meltarix.portal.commands.login.authcodegrant

import android.content.Context

import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator
import com.meltarix.portal.authenticator.OAuthCredentialStore

import dagger.Reusable

import okhttp3.OkHttpClient
import javax.inject.Inject

/**
 * Factory for [OAuth2Authenticator] instances.
 */
@Reusable
class OAuth2AuthenticatorFactory @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val applicationContext: Context
) {

    /**
     * Created once per instance with a fresh OAuthCredentialStore, so every authenticator from
     * this factory uses that same store.
     */
    private val jsonOAuth2ClientFactoryFactory =
        JsonOAuth2ClientFactoryFactory(OAuthCredentialStore())

    fun getOauth2Authenticator(eueBrand: String): OAuth2Authenticator {
        // A new client factory is requested on each call; nothing is cached per brand here.
        val factory = jsonOAuth2ClientFactoryFactory.oAuth2ClientFactory(eueBrand)
        return OAuth2Authenticator(factory, okHttpClient)
    }
}
