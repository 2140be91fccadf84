package com.mobile.pos.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Asks for a list of runtime permissions and reports, through FullCallback, which were granted, denied, denied
 * forever and asked. With askagain, denied permissions go through the AskagainCallback's rationale before they are
 * asked once more. The activity must forward onRequestPermissionsResult to handleResult.
 */
public class PermissionManager {

    private static PermissionManager instance;

    private Activity activity;
    private ArrayList<PermissionEnum> permissions = new ArrayList<PermissionEnum>();
    private final ArrayList<PermissionEnum> permissionsGranted = new ArrayList<PermissionEnum>();
    private final ArrayList<PermissionEnum> permissionsDenied = new ArrayList<PermissionEnum>();
    private final ArrayList<PermissionEnum> permissionsDeniedForever = new ArrayList<PermissionEnum>();
    private final ArrayList<PermissionEnum> permissionsAsked = new ArrayList<PermissionEnum>();
    private boolean askagain = false;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;

    public static PermissionManager with(Activity activity) {
        instance = new PermissionManager();
        instance.activity = activity;
        return instance;
    }

    public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
        this.permissions = new ArrayList<PermissionEnum>(permissions);
        return this;
    }

    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    public void ask() {
        permissionsGranted.clear();
        permissionsDeniedForever.clear();
        ArrayList<PermissionEnum> toAsk = new ArrayList<PermissionEnum>();
        for (PermissionEnum permission : permissions) {
            if (PermissionUtils.isGranted(activity, permission)) {
                permissionsGranted.add(permission);
            } else {
                toAsk.add(permission);
            }
        }
        if (toAsk.isEmpty()) {
            deliver();
        } else {
            request(toAsk);
        }
    }

    private void request(ArrayList<PermissionEnum> toAsk) {
        String[] names = new String[toAsk.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = toAsk.get(i).toString();
            if (!permissionsAsked.contains(toAsk.get(i))) {
                permissionsAsked.add(toAsk.get(i));
            }
        }
        ActivityCompat.requestPermissions(activity, names, PermissionConstant.KEY_PERMISSION);
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (instance == null || requestCode != PermissionConstant.KEY_PERMISSION) {
            return;
        }
        instance.onResult(permissions, grantResults);
    }

    private void onResult(String[] names, int[] grantResults) {
        permissionsDenied.clear();
        for (int i = 0; i < names.length && i < grantResults.length; i++) {
            PermissionEnum permission = PermissionEnum.fromManifestPermission(names[i]);
            if (permission == null) {
                continue;
            }
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, names[i])) {
                permissionsDenied.add(permission);
            } else {
                permissionsDeniedForever.add(permission);
            }
        }
        if (askagain && askagainCallback != null && !permissionsDenied.isEmpty()) {
            final ArrayList<PermissionEnum> again = new ArrayList<PermissionEnum>(permissionsDenied);
            askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean allowed) {
                    if (allowed) {
                        request(again);
                    } else {
                        deliver();
                    }
                }
            });
        } else {
            deliver();
        }
    }

    private void deliver() {
        if (fullCallback != null) {
            fullCallback.result(permissionsGranted, permissionsDenied, permissionsDeniedForever, permissionsAsked);
        }
    }
}
