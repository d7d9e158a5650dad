/*
 * Returns the agreement items exactly as AppConfig supplies them, with no filtering or copying
 * here.
 */
package com.study.vascular.utils;

import com.study.vascular.config.AppConfig;

import java.util.List;

public final class AgreementUtils {
    private AgreementUtils() {
    }

    /**
     * 协议弹框中列出的条目
     */
    public static List<String> getAgreementList() {
        return AppConfig.getInstance().getAgreementItems();
    }
}
