/*
 * Carries one day's balance statement row as plain string fields. These cover the creation date,
 * the opening and closing balances, and the wallet, recharge, refund, revert and withdrawal
 * amounts. They also cover paired P and M values for surcharge, commission and referral
 * commission. Every getter returns the last value given to its setter, or null if it was never
 * set. Nothing is computed or validated here.
 */
package com.mobile.pos.model;

public class ModelDailyStatement {

    /**
     * Balances and movements are strings. The class never checks that the opening balance plus
     * movements equals the closing balance, so any caller that adds or compares them must parse
     * each one and handle null.
     */
    private String CreatedDate, Opening_Balance, Wallet, REFERRAL_COMMISSIONP, REFERRAL_COMMISSIONM, Revert, Recharge, Refund, WithDrawal, Closing_Balance;
    /**
     * Each surcharge and commission amount comes as a P/M pair, and the two members are stored
     * independently with no link between them.
     */
    private String Surcharge_AmountP, Commission_AmountP, Commission_AmountM, Surcharge_AmountM;

    /**
     * The referral commission pair likewise has separate accessors. Setting one side leaves the
     * other unchanged.
     */
    public String getREFERRAL_COMMISSIONP() {
        return REFERRAL_COMMISSIONP;
    }

    public void setREFERRAL_COMMISSIONP(String REFERRAL_COMMISSIONP) {
        this.REFERRAL_COMMISSIONP = REFERRAL_COMMISSIONP;
    }

    public String getREFERRAL_COMMISSIONM() {
        return REFERRAL_COMMISSIONM;
    }

    public void setREFERRAL_COMMISSIONM(String REFERRAL_COMMISSIONM) {
        this.REFERRAL_COMMISSIONM = REFERRAL_COMMISSIONM;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getOpening_Balance() {
        return Opening_Balance;
    }

    public void setOpening_Balance(String opening_Balance) {
        Opening_Balance = opening_Balance;
    }

    public String getWallet() {
        return Wallet;
    }

    public void setWallet(String wallet) {
        Wallet = wallet;
    }

    public String getRevert() {
        return Revert;
    }

    public void setRevert(String revert) {
        Revert = revert;
    }

    public String getRecharge() {
        return Recharge;
    }

    public void setRecharge(String recharge) {
        Recharge = recharge;
    }

    public String getRefund() {
        return Refund;
    }

    public void setRefund(String refund) {
        Refund = refund;
    }

    public String getWithDrawal() {
        return WithDrawal;
    }

    public void setWithDrawal(String withDrawal) {
        WithDrawal = withDrawal;
    }

    public String getClosing_Balance() {
        return Closing_Balance;
    }

    public void setClosing_Balance(String closing_Balance) {
        Closing_Balance = closing_Balance;
    }

    public String getSurcharge_AmountP() {
        return Surcharge_AmountP;
    }

    public void setSurcharge_AmountP(String surcharge_AmountP) {
        Surcharge_AmountP = surcharge_AmountP;
    }

    public String getCommission_AmountP() {
        return Commission_AmountP;
    }

    public void setCommission_AmountP(String commission_AmountP) {
        Commission_AmountP = commission_AmountP;
    }

    public String getCommission_AmountM() {
        return Commission_AmountM;
    }

    public void setCommission_AmountM(String commission_AmountM) {
        Commission_AmountM = commission_AmountM;
    }

    public String getSurcharge_AmountM() {
        return Surcharge_AmountM;
    }

    public void setSurcharge_AmountM(String surcharge_AmountM) {
        Surcharge_AmountM = surcharge_AmountM;
    }
}
