/*
 * Stores each account's results as one serialized list in preferences under "results_" plus the
 * account id, and reads them back filtered by time. save reloads the whole list, appends and
 * rewrites it, so it is synchronized with getResults to keep reads and writes from interleaving.
 * summarize turns a list into the count, mean, maximum and minimum of its velocity values.
 */
package com.study.vascular.data.repository;

import com.google.gson.reflect.TypeToken;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.DetectSpecial;
import com.study.vascular.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 检测结果，每个账号一个按时间排序的列表
 */
public class DetectRepository {
    private static final DetectRepository INSTANCE = new DetectRepository();

    public static DetectRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void save(DetectResult result) {
        // The range Long.MIN_VALUE to Long.MAX_VALUE fetches every stored result. The list is
        // re-sorted on each read, so the append order does not matter.
        List<DetectResult> results = getResults(result.getAccountId(), Long.MIN_VALUE, Long.MAX_VALUE);
        results.add(result);
        PrefUtils.putObject("results_" + result.getAccountId(), results);
    }

    public DetectResult getLastResult(String accountId) {
        List<DetectResult> results = getResults(accountId, Long.MIN_VALUE, Long.MAX_VALUE);
        // Relies on the ascending sort, so the last element has the latest time. An empty list
        // gives null.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    /**
     * 时间在[start, end]内的结果，按时间升序
     */
    public synchronized List<DetectResult> getResults(String accountId, long start, long end) {
        List<DetectResult> all = PrefUtils.getObject("results_" + accountId, new TypeToken<List<DetectResult>>() {}.getType());
        List<DetectResult> results = new ArrayList<>();
        if (all != null) {
            for (DetectResult result : all) {
                if (result.getTime() >= start && result.getTime() <= end) {
                    results.add(result);
                }
            }
        }
        results.sort(Comparator.comparingLong(DetectResult::getTime));
        return results;
    }

    /**
     * 传导速度的次数、平均值、最大值、最小值
     */
    public static DetectSpecial summarize(List<DetectResult> results) {
        float sum = 0;
        float max = 0;
        // Starting min at Float.MAX_VALUE lets the first velocity replace it; an empty list keeps
        // 0 instead.
        float min = results.isEmpty() ? 0 : Float.MAX_VALUE;
        for (DetectResult result : results) {
            sum += result.getVelocity();
            max = Math.max(max, result.getVelocity());
            min = Math.min(min, result.getVelocity());
        }
        // For an empty list the mean is set to 0 rather than divided by zero. For example,
        // velocities 8 and 10 give count 2, mean 9, max 10 and min 8.
        return new DetectSpecial(results.size(), results.isEmpty() ? 0 : sum / results.size(), max, min);
    }
}
