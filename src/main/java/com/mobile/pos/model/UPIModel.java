/*
 * Holds one UPI entry as three strings, an auto number, a UPI id and a user name, stored and
 * returned exactly as set.
 */
package com.mobile.pos.model;

public class UPIModel {

    private  String Autono;
    /**
     * The UPI id is kept as given, and no format check happens here.
     */
    private  String  UpiId;
    private  String User_Name;

    public String getAutono() {
        return Autono;
    }

    public void setAutono(String autono) {
        Autono = autono;
    }

    public String getUpiId() {
        return UpiId;
    }

    public void setUpiId(String upiId) {
        UpiId = upiId;
    }

    public String getUser_Name() {
        return User_Name;
    }

    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }
}
