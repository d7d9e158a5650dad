/*
 * Process-wide session holder. The signed-in account is read from the platform on each call, the
 * profile is cached in memory and mirrored to storage, and the last agreed agreement version is
 * kept in preferences.
 */
package com.study.vascular.manager;

import com.huawei.hiresearch.bridge.ResearchPlatform;
import com.study.vascular.config.AppConfig;
import com.study.vascular.data.repository.UserRepository;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.utils.PrefUtils;

public class UserSessionManager {
    private static final UserSessionManager INSTANCE = new UserSessionManager();
    private static final String AGREEMENT_VERSION = "agreement_version";
    private UserInfoBean userInfo;

    public static UserSessionManager getInstance() {
        return INSTANCE;
    }

    public String getAccountId() {
        return ResearchPlatform.getInstance().getSignedInAccount();
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        UserRepository.getInstance().saveUserInfo(userInfo);
    }

    public void loadUserInfo() {
        // Called from BaseApplication.onCreate; until then getUserInfo returns null.
        userInfo = UserRepository.getInstance().getUserInfo();
    }

    public boolean isAgreementChanged() {
        // The stored version defaults to 0, so a fresh install with a configured version of 1
        // reports a change. Before AppConfig.init runs, the configured version is 0, so nothing
        // counts as changed.
        return AppConfig.getInstance().getAgreementVersion() > PrefUtils.getLong(AGREEMENT_VERSION, 0L);
    }

    public void updateAgreementSigned() {
        PrefUtils.putLong(AGREEMENT_VERSION, AppConfig.getInstance().getAgreementVersion());
    }
}
