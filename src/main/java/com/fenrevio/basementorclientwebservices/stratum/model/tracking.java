package com.fenrevio.basementorclientwebservices.stratum.model;

/**
 * A tracking request to the Stratum service, as its JSON has it: {"tracking_request": {...}}.
 */
public class tracking {

    private tracking_request tracking_request;

    public tracking_request getTracking_request() {
        return tracking_request;
    }

    public void setTrancking_request(tracking_request tracking_request) {
        this.tracking_request = tracking_request;
    }
}
