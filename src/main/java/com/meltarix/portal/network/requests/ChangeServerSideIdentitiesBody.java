/*
 * JSON body of the identity update call, carrying only the new display name.
 */
package com.meltarix.portal.network.requests;

/**
 * Body that changes one server side address; today only its display (sender) name.
 */
public class ChangeServerSideIdentitiesBody {

    /**
     * Final, with only a getter, so a body cannot change after it is built; a null name is not
     * rejected.
     */
    private final String displayName;

    public ChangeServerSideIdentitiesBody(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
