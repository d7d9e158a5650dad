package com.study.vascular.persistence.bean;

/**
 * 年龄段的脉搏波传导速度参考值
 */
public class PWVData {
    private int minAge;
    private int maxAge;
    private float standardLimit;

    public int getMinAge() {
        return minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public float getStandardLimit() {
        return standardLimit;
    }
}
