package com.example.createecgfilter.bean;

import java.util.List;

/**
 * Stand-in for the vendor ECG filter's save buffer.
 */
public class EcgSaveDataBean {
    private List<Double> ecgSaveData;

    public EcgSaveDataBean(List<Double> ecgSaveData) {
        this.ecgSaveData = ecgSaveData;
    }

    public List<Double> getEcgSaveData() {
        return ecgSaveData;
    }
}
