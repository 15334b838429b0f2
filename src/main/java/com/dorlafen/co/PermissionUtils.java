package com.dorlafen.co;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

//asks for the permissions not yet granted and reports the answer to the activity as its PermissionResultCallback
public class PermissionUtils {

    Activity current_activity;
    PermissionResultCallback permissionResultCallback;
    ArrayList<String> listPermissionsNeeded = new ArrayList<>();
    String dialog_content = "";
    int req_code;

    public PermissionUtils(Activity activity) {
        this.current_activity = activity;
        permissionResultCallback = (PermissionResultCallback) activity;
    }

    public void check_permission(ArrayList<String> permissions, String dialog_content, int request_code) {
        this.dialog_content = dialog_content;
        this.req_code = request_code;
        listPermissionsNeeded = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(current_activity, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }
        if (listPermissionsNeeded.isEmpty()) {
            permissionResultCallback.PermissionGranted(request_code);
        } else {
            ActivityCompat.requestPermissions(current_activity, listPermissionsNeeded.toArray(new String[0]), request_code);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final ArrayList<String> granted = new ArrayList<>();
        final ArrayList<String> pending = new ArrayList<>();
        boolean neverAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                pending.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(current_activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        if (pending.isEmpty()) {
            permissionResultCallback.PermissionGranted(req_code);
        } else if (neverAskAgain) {
            permissionResultCallback.NeverAskAgain(req_code);
        } else {
            new AlertDialog.Builder(current_activity)
                    .setMessage(dialog_content)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            check_permission(pending, dialog_content, req_code);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (granted.isEmpty()) {
                                permissionResultCallback.PermissionDenied(req_code);
                            } else {
                                permissionResultCallback.PartialPermissionGranted(req_code, granted);
                            }
                        }
                    })
                    .show();
        }
    }
}
