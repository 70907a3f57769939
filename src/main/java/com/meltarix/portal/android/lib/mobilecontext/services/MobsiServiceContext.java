/*
 * Holds an at-hint value and a nested UserData object read from JSON, and works out a base URI
 * from the account id each time it is asked.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class MobsiServiceContext {

    private final String atHint;

    private final UserData userData;

    /**
     * The nested object comes from the capitalized key UserData, so a lowercase key would leave it
     * null.
     */
    @JsonCreator
    public MobsiServiceContext(@JsonProperty("at-hint") String atHint,
            @JsonProperty("UserData") UserData userData) {
        this.atHint = atHint;
        this.userData = userData;
    }

    public UserData getUserData() {
        return userData;
    }

    /**
     * Removes every occurrence of the literal /accountId from the account id, so a/b/accountId
     * gives a/b and a/accountId/c gives a/c. It throws NullPointerException if UserData or its
     * accountId was absent from the JSON.
     */
    public String getBaseURI() {
        return userData.getAccountId().replace("/accountId", "");
    }

    public String getAtHint() {
        return atHint;
    }

    /**
     * Account id and email read from the UserData JSON object, and getBaseURI depends on accountId
     * being set.
     */
    public static final class UserData {

        private final String accountId;

        private final String email;

        @JsonCreator
        public UserData(@JsonProperty("accountId") String accountId,
                @JsonProperty("email") String email) {
            this.accountId = accountId;
            this.email = email;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getEmail() {
            return email;
        }
    }
}
