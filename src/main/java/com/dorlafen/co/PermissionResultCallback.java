package com.dorlafen.co;

import java.util.ArrayList;

//the answers of PermissionUtils to the activity that asked
public interface PermissionResultCallback {
    void PermissionGranted(int request_code);

    void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);

    void PermissionDenied(int request_code);

    void NeverAskAgain(int request_code);
}
