package com.mobile.pos.model;

/**
 * An operator (service) with the commission it offers.
 */
public class ModelOptCommission {
    private String service, offer;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }
}
