package com.example.createvascularalg.bean;

import java.util.List;

/**
 * Stand-in for the vendor PPG filter's one-second input.
 */
public class PpgRawData {
    private long ppgTimeStamp;
    private List<Integer> ppgSignalS;

    public void setPpgTimeStamp(long ppgTimeStamp) {
        this.ppgTimeStamp = ppgTimeStamp;
    }

    public List<Integer> getPpgSignalS() {
        return ppgSignalS;
    }

    public void setPpgSignalS(List<Integer> ppgSignalS) {
        this.ppgSignalS = ppgSignalS;
    }
}
