/*
 * A single padded TextView that starts with a no-device message and switches to the bound device's
 * name when loadData runs.
 */
package com.study.vascular.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.core.connect.BltDevice;

/**
 * 首页设备提示：显示绑定设备的名称
 */
public class DeviceAppTipFragment extends Fragment {
    private BltDevice device;
    private TextView tvTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvTip = new TextView(getActivity());
        // The padding is in raw pixels, because setPadding takes pixels.
        tvTip.setPadding(24, 24, 24, 24);
        tvTip.setText(R.string.device_tip_none);
        return tvTip;
    }

    /**
     * Must be called before loadData, which reads the device name.
     */
    public void setDevice(BltDevice device) {
        this.device = device;
    }

    /**
     * Needs onCreateView to have run first, since tvTip is created there.
     */
    public void loadData() {
        tvTip.setText(getString(R.string.device_tip, device.getName()));
    }

    public void setTipVisibility(int visibility) {
        tvTip.setVisibility(visibility);
    }
}
