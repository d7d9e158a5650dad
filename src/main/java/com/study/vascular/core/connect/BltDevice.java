package com.study.vascular.core.connect;

/**
 * 绑定的蓝牙设备
 */
public class BltDevice {
    private String name;
    private String mac;

    public String getName() {
        return name;
    }
}
