/*
 * Callback that receives a single boolean result.
 */
package com.mobile.pos.permissionutils;

public interface SimpleCallback {

    void result(boolean allowed);
}
