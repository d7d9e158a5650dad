/*
 * Keeps the user profile in preferences under user_info and separately fetches the platform's copy
 * for an account; the two are not merged here.
 */
package com.study.vascular.data.repository;

import com.huawei.hiresearch.bridge.ResearchPlatform;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.utils.PrefUtils;

/**
 * 用户资料：本地保存，或从平台获取
 */
public class UserRepository {
    private static final UserRepository INSTANCE = new UserRepository();

    public static UserRepository getInstance() {
        return INSTANCE;
    }

    public void saveUserInfo(UserInfoBean userInfo) {
        PrefUtils.putObject("user_info", userInfo);
    }

    public UserInfoBean getUserInfo() {
        return PrefUtils.getObject("user_info", UserInfoBean.class);
    }

    /**
     * 平台上的资料，账号不存在时为null
     */
    public UserInfoBean fetchUserInfo(String accountId) {
        // Callers here invoke this from BasePresenter.EXECUTOR rather than the main thread.
        return ResearchPlatform.getInstance().getProfile(accountId);
    }
}
