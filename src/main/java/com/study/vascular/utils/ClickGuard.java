/*
 * One shared instance remembers the last accepted view and the time it was clicked.
 */
package com.study.vascular.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止同一个控件500毫秒内重复点击
 */
public class ClickGuard {
    private static final ClickGuard INSTANCE = new ClickGuard();
    private View lastView;
    private long lastTime;

    public static ClickGuard getInstance() {
        return INSTANCE;
    }

    public boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // A rejected repeat does not restart the window: with clicks at 0, 400 and 600 ms, only
        // the one at 400 is rejected; a different view always passes.
        if (view == lastView && now - lastTime < 500) {
            return true;
        }
        lastView = view;
        lastTime = now;
        return false;
    }
}
