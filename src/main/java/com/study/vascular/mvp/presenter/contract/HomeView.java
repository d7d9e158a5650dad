/*
 * Home-screen view contract. It combines questionnaire callbacks with task outcomes keyed by goal
 * and account, login, notice display and agreement results.
 */
package com.study.vascular.mvp.presenter.contract;

import com.study.announce.bridge.NoticeBeanResp;
import com.study.vascular.mvp.callback.QuestionnaireView;

public interface HomeView extends QuestionnaireView {
    void onTaskResult(int taskGoal, String accountId);

    void onAccountError(int goal, String errMsg, String accountId);

    void startParseLogin();

    void showNotice(NoticeBeanResp noticeBeanResp);

    void onAgreementSigned();

    void onAgreementFailed();
}
