/*
 * Hosts HomeFragment and a detection tip line, and lets the fragment drive both through
 * MainCallback. The tip can show a no-detection text or an overdue day count, or it can be hidden.
 */
package com.study.vascular.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.mvp.callback.MainCallback;
import com.study.vascular.ui.fragment.HomeFragment;

public class MainActivity extends Activity implements MainCallback {
    private HomeFragment homeFragment;
    private TextView tvDetectTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvDetectTip = findViewById(R.id.tv_detect_tip);
        homeFragment = HomeFragment.newInstance(false, false);
        // The fragment is added by container id, which is how HomeFragmentTest finds it again.
        getFragmentManager().beginTransaction().add(R.id.fl_container, homeFragment).commit();
    }

    @Override
    public void showNoDetectTip() {
        tvDetectTip.setText(R.string.tip_no_detect);
        tvDetectTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetectOverdueTip(int days) {
        // The day count is formatted into the string, so 45 gives the 45-day tip the test expects.
        tvDetectTip.setText(getString(R.string.tip_detect_overdue, days));
        tvDetectTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDetectTip() {
        tvDetectTip.setVisibility(View.GONE);
    }

    @Override
    public void hideMeasureTip() {
        // Forwards to the fragment, which onCreate has already created.
        homeFragment.setDeviceTipVisibility(View.GONE);
    }
}
