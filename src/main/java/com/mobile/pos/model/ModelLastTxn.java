/*
 * Holds one past transaction as strings. These are its ids, service name and type, mobile number,
 * status, amount and effective amount. It also stores the balances before and after, the
 * commission and surcharge with their values and type, and the recharge date. The class only
 * stores and returns what was set. Any field never set reads back as null.
 */
package com.mobile.pos.model;

public class ModelLastTxn {


    /**
     * Amount and Effective_Amount are separate fields. The class derives neither from the other,
     * so a change to one leaves the other as it was.
     */
    private String Id, ServiceName, ServiceType, MobileNo, Status, Amount, TransactionId, Effective_Amount;
    /**
     * OpeningBal and ClosingBal are independent strings; no check here relates them to Amount.
     */
    private String OpeningBal, ClosingBal, Commission, Surcharge, RechargeDate;
    /**
     * Comm_Sur_Type is stored as text. Which of the commission or surcharge values a caller should
     * show is not decided by this class.
     */
    private String  Comm_Sur_Type;
    /**
     * The _Value fields sit next to the plain Commission and Surcharge fields, and each is set
     * through its own setter.
     */
    private String Surcharge_Value, Commission_Value;

    /**
     * RechargeDate is kept as unparsed text, so sorting or formatting by date needs parsing
     * outside this class.
     */
    public String getRechargeDate() {
        return RechargeDate;
    }

    public String getCommission_Value() {
        return Commission_Value;
    }

    public void setCommission_Value(String commission_Value) {
        Commission_Value = commission_Value;
    }

    public String getSurcharge_Value() {
        return Surcharge_Value;
    }

    public void setSurcharge_Value(String surcharge_Value) {
        Surcharge_Value = surcharge_Value;
    }

    public String getComm_Sur_Type() {
        return Comm_Sur_Type;
    }

    public void setComm_Sur_Type(String comm_Sur_Type) {
        Comm_Sur_Type = comm_Sur_Type;
    }

    public String getEffective_Amount() {
        return Effective_Amount;
    }

    public void setEffective_Amount(String effective_Amount) {
        Effective_Amount = effective_Amount;
    }

    public void setRechargeDate(String rechargeDate) {
        RechargeDate = rechargeDate;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getOpeningBal() {
        return OpeningBal;
    }

    public void setOpeningBal(String openingBal) {
        OpeningBal = openingBal;
    }

    public String getClosingBal() {
        return ClosingBal;
    }

    public void setClosingBal(String closingBal) {
        ClosingBal = closingBal;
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
