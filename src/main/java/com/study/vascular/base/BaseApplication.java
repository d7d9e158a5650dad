/*
 * Application entry that stores itself as the process-wide Context, then restores the saved user
 * profile; getContext returns null before onCreate runs.
 */
package com.study.vascular.base;

import android.app.Application;
import android.content.Context;

import com.study.vascular.manager.UserSessionManager;

public class BaseApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        UserSessionManager.getInstance().loadUserInfo();
    }
}
