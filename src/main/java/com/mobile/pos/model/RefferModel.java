/*
 * Holds a referred user as three strings, user name, mobile number and user id, each stored as
 * set.
 */
package com.mobile.pos.model;

public class RefferModel {

    private  String UserName;
    private  String MobileNo;
    /**
     * UserId is text like the other two fields, and no format is checked.
     */
    private  String UserId;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
