/*
 * Checked exception that carries only a message string.
 */
package com.mobile.pos.permissionutils;

public class PermissionException extends Exception {
    public PermissionException(String message) {
        super(message);
    }
}
