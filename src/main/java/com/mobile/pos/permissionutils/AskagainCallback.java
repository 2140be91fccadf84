/*
 * Callback through which an implementer shows a permission prompt and reports the user's yes/no
 * via UserResponse.result.
 */
package com.mobile.pos.permissionutils;

public interface AskagainCallback {

    void showRequestPermission(UserResponse response);
    interface UserResponse {

        void result(boolean allowed);
    }

}
