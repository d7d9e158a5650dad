package com.example.createvascularalg.bean;

import java.util.List;

/**
 * Stand-in for the vendor vascular algorithm's diagnosis input: ten seconds and the ECG quality of each.
 */
public class InputDataOneSec {
    private List<EcgRawData> ecgRawData;
    private List<Integer> ecgQuality;

    public InputDataOneSec(List<EcgRawData> ecgRawData, List<Integer> ecgQuality) {
        this.ecgRawData = ecgRawData;
        this.ecgQuality = ecgQuality;
    }

    public List<EcgRawData> getEcgRawData() {
        return ecgRawData;
    }
}
