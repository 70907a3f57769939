/*
 * Preference keys for the feature flags written and read by FeaturesConfigBlock. JvmName fixes the
 * name of the Java class that holds them.
 */
@file:JvmName("FeaturesConfigBlockKt")

package com.meltarix.portal.manager

const val FEATURE_MAIL_COMPOSE_NEW = "feature.mail.compose.new"
const val FEATURE_DRAFT_SYNC_NEW = "feature.mail.draft.sync.new"
const val FEATURE_ATTACHMENT_PREVIEW = "feature.mail.view.attachment.preview"
/**
 * This key shares the attachment preview key as a prefix but is a separate key with its own value.
 */
const val FEATURE_PDF_PREVIEW = "feature.mail.view.attachment.preview.pdf"
const val FEATURE_POST_AVISE = "feature.mail.post.avise"
const val FEATURE_HIGHLIGHT_MODULE = "feature.highlight.module"
const val FEATURE_BREAKING_NEWS_ALWAYS_SUBSCRIBED = "feature.breaking.news.always.subscribed"
