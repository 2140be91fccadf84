/*
 * Pairs a service name with its commission and surcharge, all as strings. The class stores them
 * exactly as set, with no parsing or checks.
 */
package com.mobile.pos.model;

public class ModelSerComm {
    /**
     * Commission and Surcharge are independent fields, and either may be null if its setter was
     * never called.
     */
    private String ServiceName,Commission,Surcharge;

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(String surcharge) {
        Surcharge = surcharge;
    }
}
