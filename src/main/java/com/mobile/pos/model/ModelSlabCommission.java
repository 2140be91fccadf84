/*
 * Describes one commission slab: a minimum and maximum amount, surcharge and commission to the
 * user, a user value, and flat and percentage values. Every field is a string, reachable only
 * through a plain getter and setter.
 */
package com.mobile.pos.model;

public class ModelSlabCommission {

    /**
     * Min_Amount and Max_Amount are strings, and nothing here checks that the minimum is not above
     * the maximum. Finding the slab for an amount therefore needs parsing, for example reading
     * "100" and "500" to test whether 250 falls between them.
     */
    private String Min_Amount, Max_Amount, Surcharge_To_User, Commission_To_User, User_Value, Flat, Perc;

    public String getMin_Amount() {
        return Min_Amount;
    }

    public void setMin_Amount(String min_Amount) {
        Min_Amount = min_Amount;
    }

    public String getMax_Amount() {
        return Max_Amount;
    }

    public void setMax_Amount(String max_Amount) {
        Max_Amount = max_Amount;
    }

    public String getSurcharge_To_User() {
        return Surcharge_To_User;
    }

    public void setSurcharge_To_User(String surcharge_To_User) {
        Surcharge_To_User = surcharge_To_User;
    }

    public String getCommission_To_User() {
        return Commission_To_User;
    }

    public void setCommission_To_User(String commission_To_User) {
        Commission_To_User = commission_To_User;
    }

    public String getUser_Value() {
        return User_Value;
    }

    public void setUser_Value(String user_Value) {
        User_Value = user_Value;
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
}
