/*
 * Describes one payment gateway option as string fields. These are a URL, a payment type and mode,
 * a UPI id, a gateway id, a value amount, four fee values (Flat, Perc, Surc, Comm) and an active
 * flag. The fields are filled and read only through plain accessors, with no conversion or
 * validation.
 */
package com.mobile.pos.model;

public class ModelGateway {

    private String Url;
    private String Payment_Type;
    private String PaymentMode;
    private String Upi_Id;
    private String Payment_Gateway_Id;
    private String ValueAmount;

    /**
     * The four fee values are stored as separate strings. Nothing ties them to ValueAmount or to
     * each other, so a caller combining them must parse and null-check each one.
     */
    private String Flat, Perc, Surc, Comm;

    /**
     * The active flag is a string rather than a boolean, so any test on it has to compare text.
     */
    private String IsActive;

    public String getUpi_Id() {
        return Upi_Id;
    }

    public void setUpi_Id(String upi_Id) {
        Upi_Id = upi_Id;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getFlat() {
        return Flat;
    }

    public void setFlat(String flat) {
        Flat = flat;
    }

    public String getPerc() {
        return Perc;
    }

    public void setPerc(String perc) {
        Perc = perc;
    }

    public String getSurc() {
        return Surc;
    }

    public void setSurc(String surc) {
        Surc = surc;
    }

    public String getComm() {
        return Comm;
    }

    public void setComm(String comm) {
        Comm = comm;
    }

    public String getValueAmount() {
        return ValueAmount;
    }

    public void setValueAmount(String valueAmount) {
        ValueAmount = valueAmount;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getPayment_Type() {
        return Payment_Type;
    }

    public void setPayment_Type(String payment_Type) {
        Payment_Type = payment_Type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getPayment_Gateway_Id() {
        return Payment_Gateway_Id;
    }

    public void setPayment_Gateway_Id(String payment_Gateway_Id) {
        Payment_Gateway_Id = payment_Gateway_Id;
    }
}
