/*
 * Background tasks that move one account's detection data between local storage and the platform:
 * uploading results in a time range as JSON, uploading their summary, and downloading the
 * reference table into PwvRepository. Upload outcomes go through report, which posts onTaskResult
 * or onAccountError to the HomeView on the main thread.
 */
package com.study.vascular.mvp.presenter.impl;

import com.google.gson.Gson;
import com.huawei.hiresearch.bridge.ResearchPlatform;
import com.study.vascular.data.repository.DetectRepository;
import com.study.vascular.data.repository.PwvRepository;
import com.study.vascular.mvp.presenter.contract.DetectReporter;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.PWVData;
import com.study.vascular.utils.PrefUtils;

import java.util.List;

public class DetectController extends DetectReporter {
    private final Gson gson = new Gson();

    @Override
    public void syncDetectResults(int goal, long start, long end, String accountId) {
        run(() -> {
            String results = gson.toJson(DetectRepository.getInstance().getResults(accountId, start, end));
            boolean success = ResearchPlatform.getInstance().upload(accountId, "detect_results", results);
            if (success) {
                // A successful upload is marked with a boolean preference keyed by the bare
                // account id.
                PrefUtils.putBoolean(accountId, true);
            }
            // Goal 104 is reported regardless of the goal argument; syncDetectSpecial likewise
            // always reports 103.
            report(success, 104, accountId);
        });
    }

    @Override
    public void syncDetectSpecial(int goal, String accountId) {
        run(() -> {
            List<DetectResult> all = DetectRepository.getInstance().getResults(accountId, Long.MIN_VALUE, Long.MAX_VALUE);
            String special = gson.toJson(DetectRepository.summarize(all));
            report(ResearchPlatform.getInstance().upload(accountId, "detect_special", special), 103, accountId);
        });
    }

    @Override
    public void syncPwvData(int goal, String accountId) {
        run(() -> {
            List<PWVData> table = ResearchPlatform.getInstance().getPwvTable(accountId);
            if (table == null) {
                post(view -> view.onAccountError(goal, "获取参考值失败", accountId));
                return;
            }
            // Nothing is posted on success, so the view gets a callback from this task only on
            // failure.
            PwvRepository.getInstance().save(table);
        });
    }

    private void report(boolean success, int goal, String accountId) {
        post(view -> {
            if (success) {
                view.onTaskResult(goal, accountId);
            } else {
                view.onAccountError(goal, "同步失败", accountId);
            }
        });
    }
}
