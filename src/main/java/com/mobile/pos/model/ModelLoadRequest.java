/*
 * Represents one load request as ten string fields. These are an auto number, payment mode, credit
 * type, payment type, amount, status, transaction id, creation date, remark and user name, each
 * with a plain getter and setter. It carries the same core fields as ModelTopup plus Remark and
 * UserName.
 */
package com.mobile.pos.model;

public class ModelLoadRequest {
    /**
     * All values, including Amount and CreatedDate, stay as strings. Callers must parse them, and
     * a field that was never set returns null.
     */
    private  String AutoNo, PaymentMode,CreditType,PaymentType,Amount,Status,TransId,
            CreatedDate,Remark,UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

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
