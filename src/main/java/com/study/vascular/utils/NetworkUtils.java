/*
 * Checks for an active, connected network and shows an offline dialog.
 */
package com.study.vascular.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.study.vascular.R;
import com.study.vascular.base.BaseApplication;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        // Uses the application context, so callers need no Context of their own.
        return !isNetworkUnavailable(BaseApplication.getContext());
    }

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable, as does a network that exists
        // but is not connected.
        return info == null || !info.isConnected();
    }

    public static void showNetworkDialog(Activity activity) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.network_unavailable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
