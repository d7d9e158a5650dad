/*
 * Callbacks for questionnaire queries: the loaded list, a failed platform response, or an
 * exception message. HomeView extends this interface.
 */
package com.study.vascular.mvp.callback;

import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;

public interface QuestionnaireView {
    void onQuestionnairesLoaded(QuestionnaireInfos infos);

    void queryQuestionnairesFailed(QuestionnaireInfosResp errorResp);

    void onQuestionnaireException(String errorMessage);
}
