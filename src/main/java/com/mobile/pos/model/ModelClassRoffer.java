package com.mobile.pos.model;

/**
 * One R-Offer of a mobile number: its price and description.
 */
public class ModelClassRoffer {
    private String rs, desc;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
