/*
 * Singleton holding the agreement version and item texts read from app resources. Until init runs,
 * the version is 0 and the item list is empty.
 */
package com.study.vascular.config;

import android.content.res.Resources;

import com.study.vascular.R;
import com.study.vascular.base.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用配置：当前协议版本与协议条目
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private int agreementVersion;
    private List<String> agreementItems = new ArrayList<>();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init() {
        // BaseApplication.onCreate must have run first, otherwise getContext returns null.
        Resources resources = BaseApplication.getContext().getResources();
        agreementVersion = resources.getInteger(R.integer.agreement_version);
        // Arrays.asList gives a fixed-size list, so callers of getAgreementItems cannot add or
        // remove items.
        agreementItems = Arrays.asList(resources.getStringArray(R.array.agreement_items));
    }

    public int getAgreementVersion() {
        return agreementVersion;
    }

    public List<String> getAgreementItems() {
        return agreementItems;
    }
}
