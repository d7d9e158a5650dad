package com.study.vascular.persistence.bean;

import java.util.List;

/**
 * 一段时间内的检测结果及其统计
 */
public class StatsDetect {
    private List<DetectResult> list;
    private DetectSpecial special;

    public StatsDetect(List<DetectResult> list, DetectSpecial special) {
        this.list = list;
        this.special = special;
    }

    public List<DetectResult> getList() {
        return list;
    }

    public DetectSpecial getSpecial() {
        return special;
    }
}
