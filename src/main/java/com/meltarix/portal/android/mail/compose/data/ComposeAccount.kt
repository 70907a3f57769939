/*
 * Holds the account brand and works out isSmartDriveCapable once, at construction: true for
 * exactly three brand values and false for all others.
 */
package com.meltarix.portal.android.mail.compose.data

import com.meltarix.portal.android.mail.compose.ComposeModule

data class ComposeAccount(val accountBrand: ComposeModule.AccountBrand) {

    val isSmartDriveCapable: Boolean =
        accountBrand == ComposeModule.AccountBrand.GMX_NET ||
            accountBrand == ComposeModule.AccountBrand.WEB_DE ||
            accountBrand == ComposeModule.AccountBrand.GMX_COM
}
