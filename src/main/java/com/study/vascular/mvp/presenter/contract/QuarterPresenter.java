/*
 * Presenter contract that queries statistics for a start-to-end time range and reports them to a
 * StatsView.
 */
package com.study.vascular.mvp.presenter.contract;

import com.study.vascular.base.BasePresenter;
import com.study.vascular.mvp.callback.StatsView;

public abstract class QuarterPresenter extends BasePresenter<StatsView> {
    public abstract void queryQuarterData(long start, long end);
}
