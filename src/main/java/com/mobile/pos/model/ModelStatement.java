/*
 * Holds one account statement line as eighteen string fields. They cover who and how, the amounts
 * and balances, surcharge and commission with their amounts, and a remark, recharge id, creation
 * date, credit/debit id and auto number. Values are only stored and returned. No totals or
 * balances are worked out here.
 */
package com.mobile.pos.model;

public class ModelStatement {
    /**
     * Amount, Total_Amount and the three balance fields are unrelated strings. The class never
     * derives Total_Amount from Amount plus Surcharge_Amount or Commission_Amount, so a caller
     * that needs such a sum must parse and add the values itself and handle null ones.
     */
    private String UserName, PaymentMode, Type, TransType, Amount, Total_Amount, CurrentBalance,
            Opening_Balance, Closing_Balance, Surcharge, Surcharge_Amount, Commission, Commission_Amount,
            Remark, RechargeId, CreatedDate, CrDrId, AutoNo;

    public String getAutoNo() {
        return AutoNo;
    }

    public void setAutoNo(String autoNo) {
        AutoNo = autoNo;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getType() {
        return Type;
    }

    /**
     * Type and TransType are separate fields, and each keeps only what its own setter received.
     */
    public void setType(String type) {
        Type = type;
    }

    public String getTransType() {
        return TransType;
    }

    public void setTransType(String transType) {
        TransType = transType;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getTotal_Amount() {
        return Total_Amount;
    }

    public void setTotal_Amount(String total_Amount) {
        Total_Amount = total_Amount;
    }

    public String getCurrentBalance() {
        return CurrentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        CurrentBalance = currentBalance;
    }

    public String getOpening_Balance() {
        return Opening_Balance;
    }

    public void setOpening_Balance(String opening_Balance) {
        Opening_Balance = opening_Balance;
    }

    public String getClosing_Balance() {
        return Closing_Balance;
    }

    public void setClosing_Balance(String closing_Balance) {
        Closing_Balance = closing_Balance;
    }

    public String getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(String surcharge) {
        Surcharge = surcharge;
    }

    public String getSurcharge_Amount() {
        return Surcharge_Amount;
    }

    public void setSurcharge_Amount(String surcharge_Amount) {
        Surcharge_Amount = surcharge_Amount;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getCommission_Amount() {
        return Commission_Amount;
    }

    public void setCommission_Amount(String commission_Amount) {
        Commission_Amount = commission_Amount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    /**
     * CrDrId is stored as text like the other ids, with no parsing or format check.
     */
    public String getCrDrId() {
        return CrDrId;
    }

    public void setCrDrId(String crDrId) {
        CrDrId = crDrId;
    }
}
