package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfos;

/**
 * Stand-in for the HiResearch bridge SDK's questionnaire response: code 0 is success.
 */
public class QuestionnaireInfosResp {
    private int code;
    private int statusCode;
    private String message;
    private QuestionnaireInfos data;

    public QuestionnaireInfosResp(int code, int statusCode, String message, QuestionnaireInfos data) {
        this.code = code;
        this.statusCode = statusCode;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public QuestionnaireInfos getData() {
        return data;
    }
}
