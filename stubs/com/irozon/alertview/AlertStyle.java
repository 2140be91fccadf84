/* Stand-in for the irozon AlertView library (not served by any registry here): the alert's presentation. */
package com.irozon.alertview;

public enum AlertStyle {
    BOTTOM_SHEET, IOS, DIALOG
}
