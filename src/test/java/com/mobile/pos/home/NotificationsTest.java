/*
 * Feeds push messages to MyFirebaseMessagingService and checks both results: one system
 * notification per message, whose tap opens FCMmessageActivity, and the inbox list there, newest
 * first. MenuTest also uses push() to seed messages. notification() finds a posted notification by
 * its text, since the manager's list order is not fixed.
 */
package com.mobile.pos.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.mobile.pos.AppTest;
import com.mobile.pos.R;
import com.mobile.pos.activity.FCMmessageActivity;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class NotificationsTest extends AppTest {

    /** Delivers a push message the way Firebase does: to the service the manifest registers. */
    static void push(String from, String title, String message, String icon) {
        // These are the data keys the message carries. The icon key is left out when null, and the
        // inbox row for such a message hides its image.
        Bundle b = new Bundle();
        b.putString("from", from);
        b.putString("title", title);
        b.putString("message", message);
        if (icon != null) b.putString("icon", icon);
        // Each push builds and creates a new service instance, then calls onMessageReceived on it
        // directly.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
    }

    static List<String> row(RecyclerView list, int position) {
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The posted notification with this text (their ids come from the clock, so their order is not fixed). */
    static Notification notification(List<Notification> shown, String text) {
        for (Notification n : shown) {
            // String.valueOf turns a missing content text into "null", so such a notification is
            // skipped instead of throwing.
            if (text.equals(String.valueOf(shadowOf(n).getContentText()))) return n;
        }
        throw new AssertionError("no notification " + text);
    }

    @Test
    public void receivedMessagesAreNotifiedAndListedInTheInboxNewestFirst() throws Exception {
        push("admin", "Offer", "1% cashback on DTH", null);
        Thread.sleep(2); // a notification's id is the millisecond it arrives in
        push("admin", "Maintenance", "Server down at 2 AM", "http://admin.counterpay.example/Admin/Banner/dth-cashback.png");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two pushes must give two notifications; the sleep above keeps their ids apart.
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        notification(shown, "1% cashback on DTH");
        // The notification's PendingIntent saves an intent aimed at FCMmessageActivity.
        Intent tap = shadowOf(notification(shown, "Server down at 2 AM").contentIntent).getSavedIntent();
        assertEquals(FCMmessageActivity.class.getName(), tap.getComponent().getClassName());

        FCMmessageActivity inbox = start(FCMmessageActivity.class);
        RecyclerView list = inbox.findViewById(R.id.rv_notofication);
        // The rows come newest first, and only the message sent with an icon shows its image.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Maintenance", "Server down at 2 AM"), row(list, 0).subList(0, 2));
        assertEquals(Arrays.asList("Offer", "1% cashback on DTH"), row(list, 1).subList(0, 2));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).getVisibility());

        // The back arrow finishes the inbox and starts HomeActivity.
        click(inbox.getWindow().getDecorView(), R.id.backarrow);
        assertTrue(inbox.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(inbox).getComponent().getClassName());
    }

    @Test
    public void emptyInboxSaysDataNotFound() {
        // With no messages received, the inbox shows the "Data not Found" toast and lists no rows.
        FCMmessageActivity inbox = start(FCMmessageActivity.class);
        assertEquals("Data not Found", toast());
        assertEquals(0, ((RecyclerView) inbox.findViewById(R.id.rv_notofication)).getChildCount());
    }
}
