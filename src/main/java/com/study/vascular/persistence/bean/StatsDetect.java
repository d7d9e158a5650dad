/*
 * Bundles a result list with its summary for the statistics view; both are stored as given, so
 * later changes to the list show through getList.
 */
package com.study.vascular.persistence.bean;

import java.util.List;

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
