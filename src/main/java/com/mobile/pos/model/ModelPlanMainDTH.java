/*
 * Groups DTH plan details under one category, mirroring ModelPlanMain, but holds ModelPlanSubDTH
 * entries instead.
 */
package com.mobile.pos.model;

import java.util.List;

public class ModelPlanMainDTH {
    private String category;
    /**
     * The list reference is stored and returned as given, so changes made through the getter reach
     * this object.
     */
    private List<ModelPlanSubDTH> plandetails;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ModelPlanSubDTH> getPlandetails() {
        return plandetails;
    }

    public void setPlandetails(List<ModelPlanSubDTH> plandetails) {
        this.plandetails = plandetails;
    }
}
