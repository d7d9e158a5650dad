/*
 * Read-only result of processing a recording: error code, pulse, pwv, result type and advice.
 * MeasureController copies pulse, pwv, type and advice into a DetectResult.
 */
package com.study.vascular.core.detect;

public class OutPutRstData {
    private int errorCode;
    private int pulse;
    private float pwv;
    private int type;
    private String advise;

    public int getErrorCode() {
        return errorCode;
    }

    public int getPulse() {
        return pulse;
    }

    public float getPwv() {
        return pwv;
    }

    public int getType() {
        return type;
    }

    public String getAdvise() {
        return advise;
    }
}
