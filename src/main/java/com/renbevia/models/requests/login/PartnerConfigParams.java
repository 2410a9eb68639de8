package com.renbevia.models.requests.login;

/**
 * Params of a "get": the source, whether to subscribe to its changes, and what to fetch.
 */
public class PartnerConfigParams {

    /**
     * There are no getters; Gson reads these fields, so their names are the JSON keys that are
     * sent.
     */
    private final String source;
    private final boolean subscribe;
    private final What what;

    public PartnerConfigParams(String source, boolean subscribe, What what) {
        this.source = source;
        this.subscribe = subscribe;
        this.what = what;
    }
}
