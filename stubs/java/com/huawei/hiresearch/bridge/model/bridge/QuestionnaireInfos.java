package com.huawei.hiresearch.bridge.model.bridge;

import java.util.List;

/**
 * Stand-in for the HiResearch bridge SDK's questionnaire list model: only the members the app calls.
 */
public class QuestionnaireInfos {
    private List<QuestionnaireInfo> questionnaires;

    public QuestionnaireInfos(List<QuestionnaireInfo> questionnaires) {
        this.questionnaires = questionnaires;
    }

    public List<QuestionnaireInfo> getQuestionnaires() {
        return questionnaires;
    }
}
