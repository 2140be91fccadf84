/*
 * Stores and reads the user number in the app's default SharedPreferences under the
 * Apputils.USER_NUMBER key. Each call reloads the shared static mPrefs field from the given
 * Activity. saveUserNumber writes synchronously with commit, and getUserNumber returns an empty
 * string when nothing is stored.
 */
package com.mobile.pos.prefrence;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mobile.pos.util.Apputils;

public class PrefManager {

    public static SharedPreferences mPrefs;

    public static void saveUserNumber(String userNumber, Activity context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putString(Apputils.USER_NUMBER, userNumber);
        prefsEditor.commit();
    }

    public static String getUserNumber(Activity context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return mPrefs.getString(Apputils.USER_NUMBER, "");
    }
}
