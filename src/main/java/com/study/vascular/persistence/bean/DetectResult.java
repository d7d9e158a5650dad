/*
 * Holds one detection for an account and is never changed after construction. It is Serializable
 * so DetectResultActivity can carry it as an Intent extra.
 */
package com.study.vascular.persistence.bean;

import java.io.Serializable;

public class DetectResult implements Serializable {
    private String accountId;
    /**
     * Epoch milliseconds: QuarterView subtracts it from System.currentTimeMillis, and
     * DateUtils.format wraps it in a Date.
     */
    private long time;
    private int age;
    private int pulse;
    private float velocity;
    /**
     * DetectResultFormatter turns this into the type text, the advice and the dot colour.
     */
    private int type;
    private String advise;

    public DetectResult(String accountId, long time, int age, int pulse, float velocity, int type, String advise) {
        this.accountId = accountId;
        this.time = time;
        this.age = age;
        this.pulse = pulse;
        this.velocity = velocity;
        this.type = type;
        this.advise = advise;
    }

    public String getAccountId() {
        return accountId;
    }

    public long getTime() {
        return time;
    }

    public int getAge() {
        return age;
    }

    public int getPulse() {
        return pulse;
    }

    public float getVelocity() {
        return velocity;
    }

    public int getType() {
        return type;
    }

    public String getAdvise() {
        return advise;
    }
}
