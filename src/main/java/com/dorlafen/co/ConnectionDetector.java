package com.dorlafen.co;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//checks the network connection before every server call
public class ConnectionDetector {

    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    //the system property gmart.server (e.g. http://127.0.0.1:8080) replaces the scheme and server part of the address
    public static String serverUrl(String url) {
        String server = System.getProperty("gmart.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
