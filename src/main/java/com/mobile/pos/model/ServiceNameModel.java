/*
 * Describes one service entry: its full name, short name, subtype, and round and square images.
 * All five are strings with plain accessors and no conversion.
 */
package com.mobile.pos.model;

public class ServiceNameModel {

    /**
     * The two image fields hold whatever strings were set. This class neither loads nor checks
     * them, and either returns null if its setter was never called.
     */
    private String Service,ShortName,SubType,Circle_Image,Sqaure_Image;

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getSubType() {
        return SubType;
    }

    public void setSubType(String subType) {
        SubType = subType;
    }

    public String getCircle_Image() {
        return Circle_Image;
    }

    public void setCircle_Image(String circle_Image) {
        Circle_Image = circle_Image;
    }

    public String getSqaure_Image() {
        return Sqaure_Image;
    }

    public void setSqaure_Image(String sqaure_Image) {
        Sqaure_Image = sqaure_Image;
    }
}
