/*
 * Signs the configured agreement version on the platform in the background. Success or failure is
 * reported to the attached HomeView on the main thread.
 */
package com.study.vascular.mvp.presenter.impl;

import com.huawei.hiresearch.bridge.ResearchPlatform;
import com.study.vascular.config.AppConfig;
import com.study.vascular.mvp.presenter.contract.AgreementHelper;
import com.study.vascular.persistence.bean.UserInfoBean;

public class AgreementController extends AgreementHelper {
    @Override
    public void signAgreement(UserInfoBean userInfo) {
        run(() -> {
            // A null user short-circuits to failure without calling the platform, so
            // onAgreementFailed covers both cases.
            boolean success = userInfo != null && ResearchPlatform.getInstance()
                    .signAgreement(userInfo.getAccountId(), AppConfig.getInstance().getAgreementVersion());
            post(view -> {
                if (success) {
                    view.onAgreementSigned();
                } else {
                    view.onAgreementFailed();
                }
            });
        });
    }
}
