package com.mobile.pos.model;

/** One shop item of the item list. */
public class OfferModel {

    private String Autono, Item_name, Item_description, Image_path, Item_page_url, Price;
    private String Brand_name, Delivering_state, Minimun_qty, Isactive;

    public String getAutono() {
        return Autono;
    }

    public void setAutono(String autono) {
        Autono = autono;
    }

    public String getItem_name() {
        return Item_name;
    }

    public void setItem_name(String item_name) {
        Item_name = item_name;
    }

    public String getItem_description() {
        return Item_description;
    }

    public void setItem_description(String item_description) {
        Item_description = item_description;
    }

    public String getImage_path() {
        return Image_path;
    }

    public void setImage_path(String image_path) {
        Image_path = image_path;
    }

    public void setItem_page_url(String item_page_url) {
        Item_page_url = item_page_url;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setBrand_name(String brand_name) {
        Brand_name = brand_name;
    }

    public void setDelivering_state(String delivering_state) {
        Delivering_state = delivering_state;
    }

    public String getMinimun_qty() {
        return Minimun_qty;
    }

    public void setMinimun_qty(String minimun_qty) {
        Minimun_qty = minimun_qty;
    }

    public void setIsactive(String isactive) {
        Isactive = isactive;
    }
}
