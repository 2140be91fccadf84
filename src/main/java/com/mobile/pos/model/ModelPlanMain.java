/*
 * Groups plan details under one category name: it pairs a category string with a list of
 * ModelPlanSub entries.
 */
package com.mobile.pos.model;

import java.util.List;

public class ModelPlanMain {
    private String category;
    /**
     * The setter stores the caller's list reference itself, and the getter hands that same
     * reference back.
     */
    private List<ModelPlanSub> plandetails;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ModelPlanSub> getPlandetails() {
        return plandetails;
    }

    public void setPlandetails(List<ModelPlanSub> plandetails) {
        this.plandetails = plandetails;
    }
}
