package com.mobile.pos.model;

/** A user of the realtime database's "users" list: /users/{phone} = {name, status, thumb_image, usertype}. */
public class Users {
    private String name, status, thumb_image, usertype;

    public Users() {
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public String getUsertype() {
        return usertype;
    }
}
