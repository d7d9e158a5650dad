package com.example.createecgfilter.bean;

import java.util.List;

/**
 * Stand-in for the vendor ECG filter's one-second output: filtered ECG and its quality (0 good, 3 motion, 5 flat).
 */
public class EcgFilterResBuffer {
    private List<Double> ecgFilterRes;
    private int ecgFilterQuality;

    public EcgFilterResBuffer(List<Double> ecgFilterRes, int ecgFilterQuality) {
        this.ecgFilterRes = ecgFilterRes;
        this.ecgFilterQuality = ecgFilterQuality;
    }

    public List<Double> getEcgFilterRes() {
        return ecgFilterRes;
    }

    public int getEcgFilterQuality() {
        return ecgFilterQuality;
    }
}
