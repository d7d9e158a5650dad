/*
 * Device-screen view contract with a single notification callback that carries no payload.
 */
package com.study.vascular.mvp.presenter.contract;

public interface DeviceView {
    /**
     * 平台拒绝了当前账号
     */
    void onDataChanged();
}
