/*
 * Runs two background tasks for the home screen. One fetches a profile and stores it in the
 * session. The other checks the platform session, then loads the notice and the questionnaire
 * list. Each outcome ends in view callbacks, and with a valid session the notice is always posted
 * before the questionnaire result.
 */
package com.study.vascular.mvp.presenter.impl;

import com.huawei.hiresearch.bridge.ResearchPlatform;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.study.announce.bridge.NoticeBeanResp;
import com.study.vascular.data.repository.UserRepository;
import com.study.vascular.manager.UserSessionManager;
import com.study.vascular.mvp.presenter.contract.HomeView;
import com.study.vascular.mvp.presenter.contract.UserPresenter;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.utils.PrefUtils;

public class UserController extends UserPresenter {
    @Override
    public void queryAccount(String accountId, int goal) {
        run(() -> {
            UserInfoBean userInfo = UserRepository.getInstance().fetchUserInfo(accountId);
            // The goal and the account id are echoed back in both the error and the success
            // callback.
            if (userInfo == null) {
                post(view -> view.onAccountError(goal, "账号不存在", accountId));
                return;
            }
            UserSessionManager.getInstance().setUserInfo(userInfo);
            // Marks the account as queried; ErrorHandler.handleLoginInvalid clears this same key.
            PrefUtils.putBoolean("QUERY_ACCOUNT", true);
            post(view -> view.onTaskResult(goal, accountId));
        });
    }

    @Override
    public void loadHomeInfo(String accountId) {
        run(() -> {
            ResearchPlatform platform = ResearchPlatform.getInstance();
            if (!platform.hasSession(accountId)) {
                post(HomeView::startParseLogin);
                return;
            }
            NoticeBeanResp notice = platform.getNotice();
            // The notice is posted before the questionnaire request, so it still shows when that
            // request fails or throws.
            post(view -> view.showNotice(notice));
            try {
                // A code of 0 counts as success; any other code passes the whole response to
                // queryQuestionnairesFailed.
                QuestionnaireInfosResp resp = platform.getQuestionnaires(accountId);
                post(view -> {
                    if (resp.getCode() == 0) {
                        view.onQuestionnairesLoaded(resp.getData());
                    } else {
                        view.queryQuestionnairesFailed(resp);
                    }
                });
            } catch (RuntimeException e) {
                post(view -> view.onQuestionnaireException(e.getMessage()));
            }
        });
    }
}
