/*
 * Shows the splash layout, stores the device identifier, and after about two seconds opens
 * HomeActivity if credentials and an identifier are saved, or LoginCheckActivity otherwise. A
 * background thread counts the wait in 100 ms steps; a touch clears _active, which ends the wait
 * at once. _destroyed, set in onDestroy, keeps the thread from opening another screen once this
 * one is gone.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.mobile.pos.R;

public class SplashScreen extends Activity {

    private String TAG = "SplashScreen";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash);

        // Overwrites the identifier on every launch: ANDROID_ID above API 28, else the telephony
        // ID, and empty when permission is denied.
        try {
            String temimei = "";
            if (Build.VERSION.SDK_INT > 28) {
                temimei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                temimei = tMgr.getDeviceId();
            }
            SharedPreferences.Editor Ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
            Ed.putString("imeipref", temimei);
            Ed.commit();
        } catch (SecurityException e) {
            SharedPreferences.Editor Ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
            Ed.putString("imeipref", "");
            Ed.commit();
        }

        Thread splashTimer = new Thread() {
            public void run() {
                try {
                    int waited = 0;
                    // Each 100 ms tick counts only while active; with _splashTime at 2000 the loop
                    // ends after 20 ticks unless a touch clears _active first.
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // Runs on interruption and on normal exit alike; the identifier must be longer
                    // than four characters to open HomeActivity.
                    if (!_destroyed) {
                        finish();
                        Intent intent;
                        String str_Username = "", str_Password = "", str_Imei = "";
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);
                        str_Username = sharedPreferences.getString("usernamepref", "");
                        str_Password = sharedPreferences.getString("passwordpref", "");
                        str_Imei = sharedPreferences.getString("imeipref", "");
                        if (str_Username.length() > 0 && str_Password.length() > 0 && str_Imei.length() > 4) {
                            intent = new Intent(SplashScreen.this, HomeActivity.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent(SplashScreen.this, LoginCheckActivity.class);
                            startActivity(intent);
                        }
                    }
                }

            }
        };
        splashTimer.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            _active = false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        _destroyed = true;
        super.onDestroy();
    }

    protected boolean _active = true;
    /**
     * Volatile because onDestroy writes it on the main thread while the timer thread reads it.
     */
    protected volatile boolean _destroyed = false;
    protected int _splashTime = 2000; // time to display the splash screen in
    // ms

}
