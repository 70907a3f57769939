/*
 * Maps one search hit. Its natural order follows the index the app stored in the hit's client
 * properties, so sorting a list of hits puts them in that order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One hit of a resource search: the resource ("ui:fs") and the app's own properties on it
 * ("ui:client"); hits order by the index stored there.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseSearch implements Comparable<ResponseSearch> {

    @JsonProperty("ui:fs")
    public ResponseResourceInfo uiFS = new ResponseResourceInfo();

    @JsonProperty("ui:client")
    public ClientProperties uiClient = new ClientProperties();

    @Override
    public int compareTo(ResponseSearch other) {
        // Integer.compare avoids the overflow that subtracting far-apart indexes could cause. A
        // hit whose "ui:client" lacks an index reads 0.
        return Integer.compare(uiClient.index, other.uiClient.index);
    }

    /**
     * The properties the app stores on a resource.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClientProperties {
        @JsonProperty("index")
        public int index;
    }
}
