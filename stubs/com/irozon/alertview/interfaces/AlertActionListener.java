/* Stand-in for the irozon AlertView library (not served by any registry here): an action's click listener. */
package com.irozon.alertview.interfaces;

import com.irozon.alertview.objects.AlertAction;

public interface AlertActionListener {
    void onActionClick(AlertAction action);
}
