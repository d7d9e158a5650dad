/*
 * Loads one account's detection results for a time window off the main thread. It then hands the
 * view either statistics or a failure callback. The account comes from the session, and the
 * results and their summary both come from DetectRepository.
 */
package com.study.vascular.mvp.presenter.impl;

import com.study.vascular.data.repository.DetectRepository;
import com.study.vascular.manager.UserSessionManager;
import com.study.vascular.mvp.callback.StatsView;
import com.study.vascular.mvp.presenter.contract.QuarterPresenter;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.StatsDetect;

import java.util.List;

public class QuarterController extends QuarterPresenter {
    @Override
    public void queryQuarterData(long start, long end) {
        run(() -> {
            String accountId = UserSessionManager.getInstance().getAccountId();
            List<DetectResult> results = DetectRepository.getInstance().getResults(accountId, start, end);
            // An empty window reports failure, so summarize never receives an empty list from this
            // path.
            if (results.isEmpty()) {
                post(StatsView::onDataLoadFailed);
                return;
            }
            StatsDetect data = new StatsDetect(results, DetectRepository.summarize(results));
            post(view -> view.onStatsLoaded(data));
        });
    }
}
