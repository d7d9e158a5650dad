/*
 * Saves the reference table in preferences under pwv_table and finds the row whose age range
 * contains a given age.
 */
package com.study.vascular.data.repository;

import com.google.gson.reflect.TypeToken;
import com.study.vascular.persistence.bean.PWVData;
import com.study.vascular.utils.PrefUtils;

import java.util.List;

/**
 * 各年龄段的脉搏波传导速度参考表
 */
public class PwvRepository {
    private static final PwvRepository INSTANCE = new PwvRepository();

    public static PwvRepository getInstance() {
        return INSTANCE;
    }

    public void save(List<PWVData> table) {
        PrefUtils.putObject("pwv_table", table);
    }

    public PWVData getByAge(int age) {
        List<PWVData> table = PrefUtils.getObject("pwv_table", new TypeToken<List<PWVData>>() {}.getType());
        if (table != null) {
            for (PWVData data : table) {
                // Both bounds are inclusive and the first matching row wins, so with overlapping
                // ranges the table order decides. A missing table or no match returns null.
                if (age >= data.getMinAge() && age <= data.getMaxAge()) {
                    return data;
                }
            }
        }
        return null;
    }
}
