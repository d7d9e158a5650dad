/*
 * Presenter contract for querying an account for a goal and loading home-screen information.
 */
package com.study.vascular.mvp.presenter.contract;

import com.study.vascular.base.BasePresenter;

public abstract class UserPresenter extends BasePresenter<HomeView> {
    public abstract void queryAccount(String accountId, int goal);

    public abstract void loadHomeInfo(String accountId);
}
