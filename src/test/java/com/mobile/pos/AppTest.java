/*
 * Shared JUnit base for the Robolectric tests. Before each test it starts a Backend as the proxy,
 * fixes the device's ANDROID_ID to DEVICE_ID, grants the runtime permissions the screens ask for,
 * and delivers a Firebase token refresh; after each test it stops the backend. Subclasses drive
 * screens with the static helpers, which find views by id, type, click, and poll the main looper
 * until a toast, dialog or started activity appears. The helpers idle the main looper so that work
 * the app posts runs before assertions read its results.
 */
package com.mobile.pos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceIdService;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Base of the app's tests: a fresh backend replacement as the proxy, and the device the host would give. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Demo credentials the tests sign in with; the backend's store is expected to hold this
     * account.
     */
    public static final String DEMO_MOBILE = "9876543210";
    public static final String DEMO_PASSWORD = "1234";
    /**
     * Written as the secure ANDROID_ID. Tests compare an account's AuthKey with it, so it is the
     * device identifier the app sends.
     */
    public static final String DEVICE_ID = "a1b2c3d4e5f60789";

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0).useAsProxy();
        app = RuntimeEnvironment.getApplication();
        // Set before any activity starts. LoginTest overwrites it to pose as a different device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Granted up front so screens skip the permission prompt. PermissionTest denies two of
        // these again to exercise that flow.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE);
        ShadowSettings.setCanDrawOverlays(true);
        // the device's policy for an app that targets 24 or later: a file:// URI handed to another app throws
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure()
                .build());
        // Firebase makes the install's token when the app first starts and calls the manifest's INSTANCE_ID_EVENT service
        Intent tokenEvent = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // Finds the service class the manifest registers for the token action, then builds and
        // creates it and calls onTokenRefresh, so a token exists before any screen uploads one.
        String service = app.getPackageManager().resolveService(tokenEvent, 0).serviceInfo.name;
        ((FirebaseInstanceIdService) Robolectric.buildService(Class.forName(service).asSubclass(Service.class), tokenEvent)
                .create().get()).onTokenRefresh();
    }

    @After
    public void stopBackend() throws Exception {
        // Stopped after every test, so each test gets a fresh backend from the setup.
        backend.stop();
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** The saved account the sign-in screens leave behind for the demo retailer. */
    protected void signIn() {
        // commit() writes synchronously, so the values are already saved when the next activity in
        // the same test starts.
        prefs().edit().putString("usernamepref", DEMO_MOBILE).putString("passwordpref", DEMO_PASSWORD)
                .putString("imeipref", DEVICE_ID).putString("usrnmpref", "demoretailer")
                .putString("usrtyppref", "Retailer").commit();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before returning
        // it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (network replies arrive on worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds of wall-clock time. Each round idles the main looper, tests
        // the condition, then sleeps 20 ms. The condition therefore sees the results of all tasks
        // posted so far, and it is tested once more after the deadline passes before the method
        // fails.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption is turned into a test failure instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast and returns the latest one's text. */
    public static String toast() {
        // Any toast satisfies this wait. To get the toast of a particular action, callers must
        // reset first, as clickToast does.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the intent back. getNextStartedActivity
        // removes the intent it returns, so each started activity is reported only once.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static android.app.Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void click(View root, int id) {
        View v = root.findViewById(id);
        // Fails with the missing id rather than a NullPointerException.
        if (v == null) throw new AssertionError("no view " + id);
        v.performClick();
        // Idles so that work the click posts runs before the caller asserts.
        idle();
    }

    /**
     * There is no idle here: text watchers run during setText, but work they post waits for the
     * next idle or click.
     */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Clicks and returns the toast that follows. */
    public static String clickToast(View root, int id) {
        // Clearing first stops an older toast from satisfying the wait. The returned text is the
        // latest toast shown since the click.
        ShadowToast.reset();
        click(root, id);
        return toast();
    }

    /** Waits for a showing dialog that holds this view id. */
    public static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // Scans every dialog shown so far and keeps the last one that is still showing and
            // contains the id. Once found, the dialog stays found on later rounds.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String selected(View root, int spinnerId) {
        return String.valueOf(((Spinner) root.findViewById(spinnerId)).getSelectedItem());
    }

    public static void select(View root, int spinnerId, String item) {
        Spinner spinner = root.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Compares the requested string with each adapter item using equals, so only String
            // items can match. With duplicate items, the last match is the one selected.
            if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        idle();
        // Idling first lets the selection settle. An item that isn't in the list fails here.
        if (!item.equals(spinner.getSelectedItem())) throw new AssertionError("no item " + item);
    }

    /** Lays a view out on a phone-sized screen, so that its lists have their rows. */
    public static void layOut(View view) {
        // Both dimensions use EXACTLY, so the view and its lists get a fixed phone-sized frame of
        // 1080 by 1920 pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A contacts provider holding these phone rows {name, number}. */
    public static class Contacts extends ContentProvider {
        /**
         * The rows as given. Each row must hold a display name followed by a number, matching the
         * two cursor columns.
         */
        private final String[][] rows;

        public Contacts(String[]... rows) {
            this.rows = rows;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] row : rows) c.addRow(row);
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Every visible text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that isn't VISIBLE ends the walk for its whole subtree, so text inside INVISIBLE
        // or GONE containers is skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are left out. Buttons and edit fields are included, since they are
        // TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are walked in index order, depth first, so the texts come out in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
