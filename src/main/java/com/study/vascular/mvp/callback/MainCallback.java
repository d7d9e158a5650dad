/*
 * Home-screen tip callbacks; showDetectOverdueTip receives the number of overdue days.
 */
package com.study.vascular.mvp.callback;

/**
 * 首页提示，由宿主Activity实现
 */
public interface MainCallback {
    void showNoDetectTip();

    void showDetectOverdueTip(int days);

    void hideDetectTip();

    void hideMeasureTip();
}
