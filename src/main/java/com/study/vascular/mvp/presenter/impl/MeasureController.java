/*
 * Presenter that loads the account's latest stored result for a ResultView and syncs the
 * platform's device and pending recordings. queryStats shows the loading dialog, then reads
 * storage on the shared thread. syncDeviceData posts a device event over EventBus, then runs each
 * recording through its own DetectManager, saving every result and announcing it over EventBus.
 */
package com.study.vascular.mvp.presenter.impl;

import com.huawei.hiresearch.bridge.ResearchPlatform;
import com.study.common.log.LogUtils;
import com.study.vascular.core.algorithm.AlgCallback;
import com.study.vascular.core.algorithm.AlgConfig;
import com.study.vascular.core.algorithm.DetectManager;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.detect.OutPutRstData;
import com.study.vascular.core.detect.RawData;
import com.study.vascular.data.repository.DetectRepository;
import com.study.vascular.manager.UserSessionManager;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.mvp.presenter.contract.MeasureHelper;
import com.study.vascular.mvp.presenter.contract.ResultView;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MeasureController extends MeasureHelper {
    private static final String TAG = "MeasureController";

    @Override
    public void queryStats() {
        // Posted to the main thread before the read is queued, so the dialog shows first. Nothing
        // here hides it, so the view's callbacks must.
        post(ResultView::showDialog);
        run(() -> {
            DetectResult result = DetectRepository.getInstance().getLastResult(UserSessionManager.getInstance().getAccountId());
            if (result == null) {
                post(view -> view.onError(new Exception("没有检测记录")));
            } else {
                post(view -> view.onLatestResult(result));
            }
        });
    }

    /**
     * 同步绑定的设备，并检测设备上待处理的记录
     */
    @Override
    public void syncDeviceData() {
        run(() -> {
            String accountId = UserSessionManager.getInstance().getAccountId();
            ResearchPlatform platform = ResearchPlatform.getInstance();
            BltDevice device = platform.getDevice(accountId);
            // State 18 carries the device and state 19 signals no device; subscribers tell them
            // apart by state.
            EventBus.getDefault().post(device == null ? new EventBusBean(19, null) : new EventBusBean(18, device));
            for (List<RawData> recording : platform.takeRecordings(accountId)) {
                // A DetectManager is created and initialized for each recording before that
                // recording's RawData entries are fed in order.
                DetectManager detectManager = new DetectManager();
                detectManager.init(new AlgConfig(), new AlgCallback() {
                    @Override
                    public void onResult(OutPutRstData data) {
                        // The cached profile is preferred, with the platform as fallback; if
                        // neither has a profile, the age is stored as 0.
                        UserInfoBean profile = UserSessionManager.getInstance().getUserInfo();
                        if (profile == null) {
                            profile = platform.getProfile(accountId);
                        }
                        // The timestamp is the time the result arrives, not any of the recording's
                        // own timestamps.
                        DetectResult result = new DetectResult(accountId, System.currentTimeMillis(), profile == null ? 0 : profile.getAge(),
                                data.getPulse(), data.getPwv(), data.getType(), data.getAdvise());
                        DetectRepository.getInstance().save(result);
                        EventBus.getDefault().post(new EventBusBean(10, result));
                    }

                    @Override
                    public void onError(int code, RawData raw) {
                        // Errors are only logged; nothing is saved or posted for them.
                        LogUtils.w(TAG, "检测异常 code:" + code);
                    }
                });
                for (RawData second : recording) {
                    detectManager.processRawData(second);
                }
            }
        });
    }
}
