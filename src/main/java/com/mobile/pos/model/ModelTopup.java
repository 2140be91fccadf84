/*
 * Represents one top-up record as eight string fields. These are an auto number, payment mode,
 * credit type, payment type, amount, status, transaction id and creation date. Each has a plain
 * getter and setter.
 */
package com.mobile.pos.model;

public class ModelTopup {
    /**
     * Amount and CreatedDate are kept as raw strings, so any sum, comparison or date sort needs
     * parsing, and unset fields return null.
     */
    private  String AutoNo, PaymentMode,CreditType,PaymentType,Amount,Status,TransId,
            CreatedDate;

    public String getAutoNo() {
        return AutoNo;
    }

    public void setAutoNo(String autoNo) {
        AutoNo = autoNo;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getCreditType() {
        return CreditType;
    }

    public void setCreditType(String creditType) {
        CreditType = creditType;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTransId() {
        return TransId;
    }

    public void setTransId(String transId) {
        TransId = transId;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
