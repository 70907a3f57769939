package com.meltarix.portal.network.requests;

/**
 * Body that changes one server side address; today only whether it is the default sender.
 */
public class ChangeServerSideIdentitiesBody {

    private final boolean defaultSenderAddress;

    public ChangeServerSideIdentitiesBody(boolean defaultSenderAddress) {
        this.defaultSenderAddress = defaultSenderAddress;
    }

    public boolean isDefaultSenderAddress() {
        return defaultSenderAddress;
    }
}
