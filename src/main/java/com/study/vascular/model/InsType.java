/*
 * Type is stored as given, with no check against the four documented values.
 */
package com.study.vascular.model;

import java.io.Serializable;

/**
 * 说明页类型：0检测指南 1脉搏 2传导速度 3历史记录，data为显示的数值
 */
public class InsType implements Serializable {
    private int type;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
