package com.example.createecgfilter.bean;

import java.util.List;

/**
 * Stand-in for the vendor ECG filter's one-second input: ECG in mV and the acceleration samples.
 */
public class EcgRawData {
    private long accTimeStamp;
    private long ecgTimeStamp;
    private List<AccSignal> accData;
    private List<Double> ecgData;

    public void setAccTimeStamp(long accTimeStamp) {
        this.accTimeStamp = accTimeStamp;
    }

    public void setEcgTimeStamp(long ecgTimeStamp) {
        this.ecgTimeStamp = ecgTimeStamp;
    }

    public List<AccSignal> getAccData() {
        return accData;
    }

    public void setAccData(List<AccSignal> accData) {
        this.accData = accData;
    }

    public List<Double> getEcgData() {
        return ecgData;
    }

    public void setEcgData(List<Double> ecgData) {
        this.ecgData = ecgData;
    }
}
