/*
 * Shows error toasts for an Activity.
 */
package com.study.vascular.utils;

import android.app.Activity;
import android.widget.Toast;

import com.study.vascular.R;

public final class ErrorHandler {
    private ErrorHandler() {
    }

    /**
     * 登录失效：提示，并在下次启动时重新查询账号
     */
    public static void handleLoginInvalid(Activity activity) {
        Toast.makeText(activity, R.string.login_invalid, Toast.LENGTH_SHORT).show();
        // UserController.queryAccount sets this key back to true after a successful lookup.
        PrefUtils.putBoolean("QUERY_ACCOUNT", false);
    }

    public static void handleErrorCode(Activity activity, int code) {
        // Posted to the UI thread, so background code may call this method.
        activity.runOnUiThread(() ->
                Toast.makeText(activity, activity.getString(R.string.error_code, code), Toast.LENGTH_SHORT).show());
    }
}
