/*
 * Holds one commission entry as four strings: a service name, an offer, a flat value and a
 * percentage. Each is kept exactly as set, with no parsing, checks or defaults.
 */
package com.mobile.pos.model;

public class CommissionData {
    private  String ServiceName;
    private  String Offer;


    /**
     * Flat and Percentage are text, so any arithmetic has to parse them and handle null when a
     * setter was never called.
     */
    private  String Flat;
    private  String Percentage;

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getOffer() {
        return Offer;
    }

    public void setOffer(String offer) {
        Offer = offer;
    }

    public String getFlat() {
        return Flat;
    }

    public void setFlat(String flat) {
        Flat = flat;
    }

    public String getPercentage() {
        return Percentage;
    }

    public void setPercentage(String percentage) {
        Percentage = percentage;
    }
}
