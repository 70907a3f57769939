/*
 * Holds one mail provider's settings: a domain, a brand string, and incoming and outgoing server
 * entries that each pair a URI template with a username template. Jackson maps the JSON keys
 * incoming, outgoing and euebrand onto these fields, and maps uri and username inside each nested
 * entry. The String setters parse URI text before storing it. copy builds an independent holder,
 * so callers can change settings without touching the original.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URI;
import java.net.URISyntaxException;

public class Provider {
    @JsonProperty("incoming")
    private final Incoming incoming = new Incoming();

    @JsonProperty("outgoing")
    private final Outgoing outgoing = new Outgoing();

    private String domain;

    @JsonProperty("euebrand")
    private String euebrand;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public URI getIncomingUriTemplate() {
        return incoming.getIncomingUriTemplate();
    }

    /**
     * The URI is built before anything is stored, so text that fails to parse throws
     * URISyntaxException and leaves the previous template in place.
     */
    public void setIncomingUriTemplate(String incomingUriTemplate) throws URISyntaxException {
        incoming.setIncomingUriTemplate(new URI(incomingUriTemplate));
    }

    public void setOutgoingUriTemplate(String outgoingUriTemplate) throws URISyntaxException {
        outgoing.setOutgoingUriTemplate(new URI(outgoingUriTemplate));
    }

    public String getEuebrand() {
        return euebrand;
    }

    public void setEuebrand(String euebrand) {
        this.euebrand = euebrand;
    }

    /**
     * Creates fresh Incoming and Outgoing objects and copies every field into them, so later
     * setter calls on the copy never reach this instance. The URI and String values themselves are
     * shared, which is harmless because both types are immutable.
     */
    public Provider copy() {
        Provider p = new Provider();
        p.setDomain(domain);
        p.incoming.setIncomingUriTemplate(incoming.getIncomingUriTemplate());
        p.incoming.setIncomingUsernameTemplate(incoming.getIncomingUsernameTemplate());
        p.outgoing.setOutgoingUriTemplate(outgoing.getOutgoingUriTemplate());
        p.outgoing.setOutgoingUsernameTemplate(outgoing.getOutgoingUsernameTemplate());
        p.setEuebrand(euebrand);

        return p;
    }

    @Override
    public String toString() {
        // The nested entries contribute their own toString output, so all four template values
        // appear in the result.
        return "Provider{" +
                "domain='" + domain + '\'' +
                ", incoming=" + incoming +
                ", outgoing=" + outgoing +
                ", euebrand='" + euebrand + '\'' +
                '}';
    }

    public static class Incoming {
        @JsonProperty("username")
        private String incomingUsernameTemplate;

        @JsonProperty("uri")
        private URI incomingUriTemplate;

        public String getIncomingUsernameTemplate() {
            return incomingUsernameTemplate;
        }

        public void setIncomingUsernameTemplate(String incomingUsernameTemplate) {
            this.incomingUsernameTemplate = incomingUsernameTemplate;
        }

        public URI getIncomingUriTemplate() {
            return incomingUriTemplate;
        }

        public void setIncomingUriTemplate(URI incomingUriTemplate) {
            this.incomingUriTemplate = incomingUriTemplate;
        }

        @Override
        public String toString() {
            return "Incoming{" +
                    "incomingUriTemplate=" + incomingUriTemplate +
                    ", incomingUsernameTemplate='" + incomingUsernameTemplate + '\'' +
                    '}';
        }
    }

    public static class Outgoing {
        @JsonProperty("uri")
        private URI outgoingUriTemplate;

        @JsonProperty("username")
        private String outgoingUsernameTemplate;

        public URI getOutgoingUriTemplate() {
            return outgoingUriTemplate;
        }

        public void setOutgoingUriTemplate(URI outgoingUriTemplate) {
            this.outgoingUriTemplate = outgoingUriTemplate;
        }

        public String getOutgoingUsernameTemplate() {
            return outgoingUsernameTemplate;
        }

        public void setOutgoingUsernameTemplate(String outgoingUsernameTemplate) {
            this.outgoingUsernameTemplate = outgoingUsernameTemplate;
        }

        @Override
        public String toString() {
            return "Outgoing{" +
                    "outgoingUriTemplate=" + outgoingUriTemplate +
                    ", outgoingUsernameTemplate='" + outgoingUsernameTemplate + '\'' +
                    '}';
        }
    }
}
