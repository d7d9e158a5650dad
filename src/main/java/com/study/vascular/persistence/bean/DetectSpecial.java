/*
 * Summary figures from DetectRepository.summarize: a count plus average, maximum and minimum,
 * which StatisticsActivity rounds to one decimal before showing.
 */
package com.study.vascular.persistence.bean;

public class DetectSpecial {
    private int number;
    private float avg;
    private float max;
    private float min;

    public DetectSpecial(int number, float avg, float max, float min) {
        this.number = number;
        this.avg = avg;
        this.max = max;
        this.min = min;
    }

    public int getNumber() {
        return number;
    }

    public float getAvg() {
        return avg;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }
}
