/*
 * Presenter contract for loading the latest result and syncing device data into a ResultView.
 */
package com.study.vascular.mvp.presenter.contract;

import com.study.vascular.base.BasePresenter;

public abstract class MeasureHelper extends BasePresenter<ResultView> {
    public abstract void queryStats();

    public abstract void syncDeviceData();
}
