package com.mobile.pos.service;

import com.mobile.pos.api.CustomHttpClient;

public class Download {

    /** The body of a GET of the url, or "" when the server can't be reached. */
    public static String getText(String url) {
        try {
            return CustomHttpClient.executeHttpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
