/*
 * Presenter that attaches its HomeView at construction. It logs the current account in on the
 * shared background thread, then calls onLoginSuccess or onLoginFailed on the main thread.
 */
package com.study.vascular.mvp.presenter.contract;

import com.huawei.hiresearch.bridge.ResearchPlatform;
import com.study.common.log.LogUtils;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.manager.UserSessionManager;

/**
 * 用当前账号登录平台，release之后不再回调
 */
public abstract class LoginTask extends BasePresenter<HomeView> {
    public LoginTask(HomeView view) {
        attachView(view);
    }

    public void login() {
        run(() -> {
            boolean success = ResearchPlatform.getInstance().login(UserSessionManager.getInstance().getAccountId());
            post(view -> {
                // These hooks run only while the view is attached, so after release neither is
                // called, even for a login already in progress.
                if (success) {
                    onLoginSuccess();
                } else {
                    onLoginFailed();
                }
            });
        });
    }

    public abstract void onLoginSuccess();

    public void onLoginFailed() {
        LogUtils.e("LoginTask", "登录失败");
    }

    public void release() {
        detachView();
    }
}
