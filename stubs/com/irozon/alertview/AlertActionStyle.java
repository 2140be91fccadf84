/* Stand-in for the irozon AlertView library (not served by any registry here): how an action's button looks. */
package com.irozon.alertview;

public enum AlertActionStyle {
    POSITIVE, NEGATIVE, DEFAULT
}
