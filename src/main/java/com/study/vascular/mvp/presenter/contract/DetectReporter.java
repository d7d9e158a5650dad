/*
 * Presenter contract that uploads an account's detection results and summary and fetches the
 * reference table, reporting outcomes to a HomeView.
 */
package com.study.vascular.mvp.presenter.contract;

import com.study.vascular.base.BasePresenter;

public abstract class DetectReporter extends BasePresenter<HomeView> {
    public abstract void syncDetectResults(int goal, long start, long end, String accountId);

    public abstract void syncDetectSpecial(int goal, String accountId);

    public abstract void syncPwvData(int goal, String accountId);
}
