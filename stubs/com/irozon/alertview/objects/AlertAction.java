/* Stand-in for the irozon AlertView library (not served by any registry here): one button of an alert. */
package com.irozon.alertview.objects;

import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.interfaces.AlertActionListener;

public class AlertAction {
    final String title;
    final AlertActionStyle style;
    final AlertActionListener action;

    public AlertAction(String title, AlertActionStyle style, AlertActionListener action) {
        this.title = title;
        this.style = style;
        this.action = action;
    }

    /** Used by AlertView, which lies in another package. */
    public static String titleOf(AlertAction a) {
        return a.title;
    }

    public static boolean negative(AlertAction a) {
        return a.style == AlertActionStyle.NEGATIVE;
    }

    public static void click(AlertAction a) {
        if (a.action != null) a.action.onActionClick(a);
    }
}
