/*
 * Groups CommissionData entries under one service type string, exposing both through getters and
 * setters.
 */
package com.mobile.pos.model;

import java.util.ArrayList;

public class MyCommissionModel {
    private  String  SeviceType;

    public String getSeviceType() {
        return SeviceType;
    }

    public void setSeviceType(String seviceType) {
        SeviceType = seviceType;
    }

    public ArrayList<CommissionData> getCommissionData() {
        return commissionData;
    }

    public void setCommissionData(ArrayList<CommissionData> commissionData) {
        this.commissionData = commissionData;
    }

    /**
     * The field has no initializer, so it is null until the setter runs. The getter returns the
     * stored list itself, so additions made through it change this object.
     */
    ArrayList<CommissionData> commissionData;
}
