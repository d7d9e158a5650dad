package com.study.vascular.core.detect;

import java.util.List;

/**
 * 设备上报的一秒原始数据
 */
public class RawData {
    public long accTimeStamp;
    public long ecgTimeStamp;
    public long ppgTimeStamp;
    public List<Integer> accData;
    public List<Integer> ecgData;
    public List<Integer> ppgData;
}
