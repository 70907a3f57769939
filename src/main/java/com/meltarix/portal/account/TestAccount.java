/*
 * Adds no behaviour of its own and forwards preferences and uuid unchanged to the Account
 * constructor.
 */
package com.meltarix.portal.account;

public class TestAccount extends Account {

    public TestAccount(Preferences preferences, String uuid) {
        super(preferences, uuid);
    }
}
