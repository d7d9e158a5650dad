/*
 * Public mutable holder of acc, ecg and ppg sample lists, each list with its own timestamp.
 */
package com.study.vascular.core.detect;

import java.util.List;

public class RawData {
    public long accTimeStamp;
    public long ecgTimeStamp;
    public long ppgTimeStamp;
    public List<Integer> accData;
    public List<Integer> ecgData;
    public List<Integer> ppgData;
}
