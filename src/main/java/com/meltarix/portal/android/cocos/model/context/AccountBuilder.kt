/*
 * Collects Account fields through chained setters that each return the same builder. build checks
 * the three required fields before creating the Account.
 */
package com.meltarix.portal.android.cocos.model.context

import com.meltarix.portal.android.cocos.model.context.types.AccountBrand

class AccountBuilder {

    private var hashedAccountId: String? = null
    private var brand: AccountBrand? = null
    private var isPaymail: Boolean? = null
    /**
     * Starts empty, so an account built without putProperty gets an empty map, and this map is
     * passed on as-is.
     */
    private var properties: MutableMap<String, Any> = mutableMapOf()

    fun setHashedAccountId(hashedAccountId: String) = this.also { it.hashedAccountId = hashedAccountId }

    fun setBrand(brand: AccountBrand) = this.also { it.brand = brand }

    fun setIsPaymail(isPaymail: Boolean) = this.also { it.isPaymail = isPaymail }

    fun putProperty(key: String, value: Any) = this.also { it.properties[key] = value }

    fun build(): Account {
        // Each unset field throws IllegalArgumentException in this order, so only the first
        // missing one is reported.
        requireNotNull(hashedAccountId) { "HashedAccountId needs to be set" }
        requireNotNull(brand) { "AccountBrand needs to be set" }
        requireNotNull(isPaymail) { "isPaymail needs to be set" }

        return Account(
            hashedAccountId = hashedAccountId!!,
            brand = brand!!,
            isPaymail = isPaymail!!,
            properties = properties
        )
    }
}
