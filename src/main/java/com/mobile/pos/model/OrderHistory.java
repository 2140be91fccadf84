package com.mobile.pos.model;

/** One shop order of the order list. */
public class OrderHistory {

    private String Autono, Username, Mobile_no, Item_id, Image_path, Item_name, Status, Price, Qty;
    private String Total_price, Recharge_id, Remark, Created_date;

    public void setAutono(String autono) {
        Autono = autono;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getMobile_no() {
        return Mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        Mobile_no = mobile_no;
    }

    public void setItem_id(String item_id) {
        Item_id = item_id;
    }

    public String getImage_path() {
        return Image_path;
    }

    public void setImage_path(String image_path) {
        Image_path = image_path;
    }

    public String getItem_name() {
        return Item_name;
    }

    public void setItem_name(String item_name) {
        Item_name = item_name;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public void setTotal_price(String total_price) {
        Total_price = total_price;
    }

    public String getRecharge_id() {
        return Recharge_id;
    }

    public void setRecharge_id(String recharge_id) {
        Recharge_id = recharge_id;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreated_date() {
        return Created_date;
    }

    public void setCreated_date(String created_date) {
        Created_date = created_date;
    }
}
