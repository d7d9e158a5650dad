/*
 * Receives loaded detection statistics, or a failure signal that carries no details.
 */
package com.study.vascular.mvp.callback;

import com.study.vascular.persistence.bean.StatsDetect;

public interface StatsView {
    void onStatsLoaded(StatsDetect data);

    void onDataLoadFailed();
}
