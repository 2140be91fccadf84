package com.mobile.pos.model;

/**
 * One complaint on a recharge, as the complaint list shows it. All values are Strings as the server sends them.
 */
public class ComplainModel {
    private String autono, rechargeid, username, mobileno, status, remark, resolved_remark, complain_date,
            resolved_date, resolved_time;

    public String getAutono() {
        return autono;
    }

    public void setAutono(String autono) {
        this.autono = autono;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResolved_remark() {
        return resolved_remark;
    }

    public void setResolved_remark(String resolved_remark) {
        this.resolved_remark = resolved_remark;
    }

    public String getComplain_date() {
        return complain_date;
    }

    public void setComplain_date(String complain_date) {
        this.complain_date = complain_date;
    }

    public String getResolved_date() {
        return resolved_date;
    }

    public void setResolved_date(String resolved_date) {
        this.resolved_date = resolved_date;
    }

    public void setResolved_time(String resolved_time) {
        this.resolved_time = resolved_time;
    }
}
