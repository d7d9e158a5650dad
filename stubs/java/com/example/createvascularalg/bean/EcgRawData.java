package com.example.createvascularalg.bean;

import java.util.List;

/**
 * Stand-in for the vendor vascular algorithm's one-second input: raw ACC, PPG and ECG with their time stamps.
 */
public class EcgRawData {
    private long accTimeStamp;
    private long ppgTimeStamp;
    private long ecgTimeStamp;
    private List<AccSignal> accData;
    private List<Integer> ppgData;
    private List<Integer> ecgData;
    private int flag;

    public EcgRawData(long accTimeStamp, long ppgTimeStamp, long ecgTimeStamp, List<AccSignal> accData,
                      List<Integer> ppgData, List<Integer> ecgData, int flag) {
        this.accTimeStamp = accTimeStamp;
        this.ppgTimeStamp = ppgTimeStamp;
        this.ecgTimeStamp = ecgTimeStamp;
        this.accData = accData;
        this.ppgData = ppgData;
        this.ecgData = ecgData;
        this.flag = flag;
    }

    public long getPpgTimeStamp() {
        return ppgTimeStamp;
    }

    public long getEcgTimeStamp() {
        return ecgTimeStamp;
    }

    public List<Integer> getPpgData() {
        return ppgData;
    }

    public List<Integer> getEcgData() {
        return ecgData;
    }
}
