package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stand-in for the HiResearch bridge SDK's questionnaire model: only the members the app calls.
 */
public class QuestionnaireInfo {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
