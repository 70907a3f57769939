/*
 * Carries a permission page's toolbar title, legal text and link string resource ids.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import androidx.annotation.StringRes

class PermissionPageData(val toolbarTitle: String, val legalText: String , @StringRes val linkTextRes:Int , @StringRes val linkUrl:Int){}
