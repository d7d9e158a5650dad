/*
 * Holds an age range and its standard limit with read-only accessors; the tests expect a limit of
 * 9.5 for age 45.
 */
package com.study.vascular.persistence.bean;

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
